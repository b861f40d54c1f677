/*
 * Groups the one-method callbacks the dialogs report through. They differ only in what they pass
 * back: nothing, a string, a string array, a position, or a combination of these.
 */
package com.zalranor.comlib.dailog;

public class PublicInterface {

	public interface CallBack {
		void callback();
	}

	public interface ClickListenerStr {
		void onClick(String s);
	}

	public interface ClickListenerStrs {
		void onClick(String[] strs);
	}

	public interface ClickListenerIntStr {
		void onClick(int position, String s);
	}

	public interface ClickListenerInt {
		void onClick(int position);
	}

	public interface BoxClickListener {
		void onCheck(int position, boolean isCheck);
	}


}
