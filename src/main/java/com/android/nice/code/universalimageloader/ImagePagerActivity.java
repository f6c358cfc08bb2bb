/*
 * Shows an announcer's drawables in a swipeable pager. onCreate fills pictures with resource ids
 * by probing names built from the "id" extra, then sets the adapter. The inner adapter creates one
 * ImageView per id on demand and removes it when the pager drops it. pictures is complete before
 * the adapter is set, so getCount stays fixed while paging.
 */
package com.android.nice.code.universalimageloader;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaronia.code.R;

import java.util.ArrayList;

/**
 * Pages the pictures of the announcer given by the "id" extra: drawables n<id>_01, n<id>_02, ...,
 * or the default n0302_01 when it has none.
 */
public class ImagePagerActivity extends FragmentActivity {

	ArrayList<Integer> pictures = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_pager);
		String id = getIntent().getStringExtra("id");

		// Stops at the first name getIdentifier returns 0 for. For example, id 0101 with two
		// pictures finds _01 and _02 and stops at _03, and a gap in the numbering ends the run
		// early.
		for (int i = 1; ; i++) {
			String uri = String.format("drawable/n%s_%02d", id, i);
			int imageResource = getResources().getIdentifier(uri, null, getPackageName());
			if (imageResource == 0) {
				break;
			}
			pictures.add(imageResource);
		}
		// Ensures at least one page: an id with no pictures, or a missing id (formatted as
		// "null"), still gets the default picture.
		if (pictures.isEmpty()) {
			pictures.add(getResources().getIdentifier("drawable/n0302_01", null, getPackageName()));
		}

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter());
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ImageView imageView = new ImageView(ImagePagerActivity.this);
			imageView.setImageResource(pictures.get(position));
			((ViewGroup) container).addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewGroup) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
