/*
 * Builds a loading dialog: the Builder collects cancel settings for a Context, then creat inflates
 * the loading layout into a new dialog that uses the loading style and applies those settings.
 */
package com.elneria.pk_flutter_ui.load;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.elneria.pk_flutter_ui.R;

public class PkLoadingWindow extends Dialog {

    public PkLoadingWindow(Context context, int themeResId) {
        super(context,themeResId);
    }

    public static class Builder {

        private Context mContext;
        private boolean isCancelable = true;
        private boolean isCancelOutside = false;
        private String message;

        public Builder(Context mContext) {
            this.mContext = mContext;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setCancelOutside(boolean isCancelOutside) {
            this.isCancelOutside = isCancelOutside;
            return this;
        }

        /**
         * Each call inflates a fresh view and returns a new dialog; by default the back key
         * cancels it, but a touch outside does not.
         */
        public PkLoadingWindow creat() {
            View view = LayoutInflater.from(mContext).inflate(R.layout.loading_layout,null);
            PkLoadingWindow window = new PkLoadingWindow(mContext, R.style.LoadingDialogStyle);
            window.setContentView(view);
            window.setCancelable(isCancelable);
            window.setCanceledOnTouchOutside(isCancelOutside);
            return window;
        }

    }

}
