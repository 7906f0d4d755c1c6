/*
 * Shows an image from a URL in an ImageView through the shared ImageLoader instance. One static
 * options object sets a white placeholder while loading, for an empty URL and on failure, and
 * caches in memory and on disk. Any exception is dropped silently.
 */
package com.renletro.youshidao.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renletro.youshidao.R;

public class ImageLoaderUtils {
	
	static  DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.mipmap.default_bg_white).showImageForEmptyUri(R.mipmap.default_bg_white)
	.showImageOnFail(R.mipmap.default_bg_white).cacheInMemory(true).cacheOnDisc(true)
	.considerExifParams(true).build();
	
	public static void displayImage(ImageView iv,String imageUrl){
		try{
			ImageLoader.getInstance().displayImage(imageUrl,iv,options);
		}catch(Exception e){
			
		}
		
	}

}
