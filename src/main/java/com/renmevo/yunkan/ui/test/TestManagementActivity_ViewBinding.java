/*
 * Connects two clickable rows in the TestManagementActivity layout to that activity's single
 * onClick handler, using ButterKnife's debouncing listeners so a second tap arriving before the
 * first is handled gets dropped. The one-argument constructor looks the rows up in the window's
 * decor view. unbind detaches both listeners and clears every reference, and it can run only once.
 */
package com.renmevo.yunkan.ui.test;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class TestManagementActivity_ViewBinding implements Unbinder {
	private TestManagementActivity target;

	/**
	 * Held only so that unbind can remove the listener it set on each row.
	 */
	private View sampleRlView;
	private View sendSampleRlView;

	public TestManagementActivity_ViewBinding(TestManagementActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public TestManagementActivity_ViewBinding(final TestManagementActivity target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.sample_rl, "method 'onClick'");
		sampleRlView = view;
		// Both rows share one handler, so target.onClick must tell them apart by the clicked
		// view's ID.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = Utils.findRequiredView(source, R.id.send_sample_rl, "method 'onClick'");
		sendSampleRlView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
	}

	@Override
	public void unbind() {
		// target doubles as the bound flag: it is null after the first unbind, so a second call
		// throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;

		sampleRlView.setOnClickListener(null);
		sampleRlView = null;
		sendSampleRlView.setOnClickListener(null);
		sendSampleRlView = null;
	}
}
