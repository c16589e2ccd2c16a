/*
 * The "isBrand" extra, 0 when absent, picks both the layout and the helper built with this
 * activity for values 0, 1 and 2. Any other value sets no content view.
 */
package com.talsanor.fz.ui.discover;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.talsanor.fz.R;

public class DiscoverSubAc extends FragmentActivity {
	private int isBrand;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isBrand = this.getIntent().getIntExtra("isBrand", 0);
		if (isBrand == 0) {
			setContentView(R.layout.activity_commongrid);
			new SubTags(DiscoverSubAc.this);
		} else if (isBrand == 1) {
			setContentView(R.layout.ac_brand);
			new SubBrand(DiscoverSubAc.this);
		} else if (isBrand == 2) {
			setContentView(R.layout.ac_game);
			new SubGame(DiscoverSubAc.this);
		}

	}
}
