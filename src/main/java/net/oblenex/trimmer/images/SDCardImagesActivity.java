package net.oblenex.trimmer.images;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import net.oblenex.trimmer.R;

/**
 * Grid of thumbnails for external-storage images. Tapping one opens Img_pro_filtering with the
 * image's file path.
 */
public class SDCardImagesActivity extends Activity {
	Cursor cursor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridview_main);
		
		// A null projection returns every column, so the adapter can read _ID from this cursor.
		cursor = getContentResolver().query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
		        null, // Which columns to return
		        null,       // Return all rows
		        null,
		        null);
		
		

		GridView sdcardImages = (GridView) findViewById(R.id.gridview);

		sdcardImages.setAdapter(new ImageAdapter(this, cursor));
		sdcardImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			

			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// The array indicating which columns we want
				String[] projection = { MediaStore.Images.Media.DATA };
				// The tapped position is used as a row index in a second query with the same URI,
				// no selection and default order. It selects the tapped image only if both queries
				// return rows in the same order. This cursor is closed once the path is read; the
				// grid's own stays in the field.
				Cursor pathCursor = getContentResolver().query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,null, null, null);
				pathCursor.moveToPosition(position);
				String bitmap_path= pathCursor.getString(pathCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				pathCursor.close();
				Intent img_preview=new Intent(SDCardImagesActivity.this,Img_pro_filtering.class);
				img_preview.putExtra("Bitmap_path",bitmap_path );
				startActivity(img_preview);
				overridePendingTransition(R.anim.activity_push_up_in,R.anim.activity_push_up_out);
			}
	
			
		});
	}
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		
	}
	
	@Override
	protected void onDestroy() {
		// The grid's cursor is released with the screen.
		cursor.close();
		super.onDestroy();
	}
	
	/**
	 * Reads thumbnails from the activity's cursor, which onDestroy closes.
	 */
	private class ImageAdapter extends BaseAdapter {
	    private Context context;
	    private Cursor cursor;

	    public ImageAdapter(Context localContext, Cursor cursor) {
	        context = localContext;
	        this.cursor = cursor;
	    }

	    public int getCount() {
	        return cursor.getCount();
	    }

	    public Object getItem(int position) {
	        return position;
	    }

	    public long getItemId(int position) {
	        return position;
	    }

	    public View getView(int position, View convertView, ViewGroup parent) {
	        ImageView picturesView;
	        if (convertView == null) {
	            picturesView = new ImageView(context);
	        } else {
	            // Only ImageViews are created here, so a recycled view is always one.
	            picturesView = (ImageView) convertView;
	        }
	        // Move cursor to current position
	        cursor.moveToPosition(position);
	        // Get the current value for the requested colummn
	        int imageID = cursor.getInt(cursor
	                .getColumnIndexOrThrow(MediaStore.Images.Thumbnails._ID));
	        // The image row's _ID identifies which picture's mini thumbnail to load.
	        Bitmap bm = MediaStore.Images.Thumbnails.getThumbnail(
	        		context.getContentResolver(), imageID, MediaStore.Images.Thumbnails.MINI_KIND, null);
	        picturesView.setImageBitmap(bm);
	        // Square 110 dp cell; at density 2.0 that is 220 px.
	        int cellSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, context.getResources().getDisplayMetrics());
	        picturesView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
	        picturesView.setScaleType(ImageView.ScaleType.FIT_XY);
	        // 5 dp on each side, so 10 px at density 2.0.
	        int padding=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,5,context.getResources().getDisplayMetrics());
	        picturesView.setPadding(padding, padding, padding, padding);
	        return picturesView;
	    }
	}
}
