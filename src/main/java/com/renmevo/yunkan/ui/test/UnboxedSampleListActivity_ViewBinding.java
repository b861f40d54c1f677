/*
 * Fills UnboxedSampleListActivity's four view fields by looking up their layout IDs, and fails at
 * bind time if one is missing or has the wrong type. It also hooks the search box so that every
 * finished edit calls the activity's afterTextChanged, which re-filters the list. unbind nulls the
 * fields and detaches the watcher, and it can run only once.
 */
package com.renmevo.yunkan.ui.test;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.RefreshLayout;
import com.google.android.flexbox.FlexboxLayout;

public class UnboxedSampleListActivity_ViewBinding implements Unbinder {
	private UnboxedSampleListActivity target;

	private View searchEdtView;
	/**
	 * The exact watcher instance is kept because removeTextChangedListener needs that same object
	 * to detach it.
	 */
	private TextWatcher searchEdtTextWatcher;

	public UnboxedSampleListActivity_ViewBinding(UnboxedSampleListActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public UnboxedSampleListActivity_ViewBinding(final UnboxedSampleListActivity target, View source) {
		this.target = target;

		View view;
		target.selectLl = Utils.findRequiredViewAsType(source, R.id.select_ll, "field 'selectLl'", FlexboxLayout.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
		view = Utils.findRequiredView(source, R.id.search_edt, "field 'searchEdt' and method 'afterTextChanged'");
		target.searchEdt = Utils.castView(view, R.id.search_edt, "field 'searchEdt'", EditText.class);
		searchEdtView = view;
		// Only the after-change callback is forwarded, so filtering runs once per edit on the
		// final text. The other two callbacks are empty.
		searchEdtTextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				target.afterTextChanged(editable);
			}
		};
		((TextView) view).addTextChangedListener(searchEdtTextWatcher);
	}

	@Override
	public void unbind() {
		// target is copied to a local before the field is cleared, so the activity's view fields
		// can still be nulled below. This also makes a second call throw.
		UnboxedSampleListActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.selectLl = null;
		target.recyclerView = null;
		target.refreshLayout = null;
		target.searchEdt = null;

		((TextView) searchEdtView).removeTextChangedListener(searchEdtTextWatcher);
		searchEdtTextWatcher = null;
		searchEdtView = null;
	}
}
