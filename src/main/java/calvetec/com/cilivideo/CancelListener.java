/*
 * Dialog button handler that only dismisses its dialog; MainActivity.confirmDelete uses it as the
 * cancel choice of the delete confirmation.
 */
package calvetec.com.cilivideo;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CancelListener(MainActivity mainActivity){
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
