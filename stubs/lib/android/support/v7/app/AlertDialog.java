/* Stand-in for the support library's AlertDialog (appcompat-v7 is not served): its Builder hands on to the platform's AlertDialog. */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Unlike the support library's AlertDialog, itself a dialog, this holds only a Builder whose
 * create and show return the platform's android.app.AlertDialog.
 */
public class AlertDialog {
    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setTitle(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        public android.app.AlertDialog create() {
            return builder.create();
        }

        public android.app.AlertDialog show() {
            return builder.show();
        }
    }
}
