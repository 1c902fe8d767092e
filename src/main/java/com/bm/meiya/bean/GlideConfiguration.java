/*
 * Glide module that replaces Glide's disk cache with an LRU cache in the directory named by
 * MyApplication.cachePath, capped at MAX_SIZE; it registers no components.
 */
package com.bm.meiya.bean;

import android.content.Context;

import com.bm.meiya.MyApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.module.GlideModule;

import java.io.File;

/**
 * glide缓存设置
 */
public class GlideConfiguration implements GlideModule	{
	/**
	 * 300*1024*1024 = 314,572,800 bytes, which fits in an int.
	 */
	private static final int MAX_SIZE = 300*1024*1024;//缓存最大值

	@Override
	public void applyOptions(Context context, GlideBuilder bulder) {
		bulder.setDiskCache(new	DiskCache.Factory() {			
			@Override
			public DiskCache build() {
				// Reads MyApplication.cachePath when the factory builds the cache, not when the
				// options are applied.
				return	DiskLruCacheWrapper.get(new	File(MyApplication.cachePath), MAX_SIZE);
			}
		});	
	}

	@Override
	public void registerComponents(Context context, Glide glide) {
		
	}

}
