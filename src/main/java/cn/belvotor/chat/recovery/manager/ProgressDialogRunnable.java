/*
 * Shows a host's loading dialog, creating it on first use, and queues a timeout message when it
 * appears.
 */
package cn.belvotor.chat.recovery.manager;

public class ProgressDialogRunnable implements Runnable {
    public final LoadingDialogHost host;

    public ProgressDialogRunnable(LoadingDialogHost oldPage) {
        this.host = oldPage;
    }

    @Override
    public void run() {
        // Cancelability is applied only at creation, so later changes to the host's flag don't
        // reach an existing dialog.
        if (LoadingDialogHost.getLoadingDialog(host) == null) {
            LoadingDialogHost.setLoadingDialog(host, host.new LoadingDialog(LoadingDialogHost.getContext(host)));
            LoadingDialogHost.getLoadingDialog(host).setCancelable(LoadingDialogHost.isCancelable(host));
        }
        try {
            // The timeout is queued only when the dialog was hidden, so runs while it shows add no
            // extra timeouts; failures go to ErrorReporter.
            if (!LoadingDialogHost.getLoadingDialog(host).isShowing()) {
                LoadingDialogHost.getLoadingDialog(host).show();
                // dismiss timeout after 15 seconds
                LoadingDialogHost.getTimeoutHandler(host).sendEmptyMessageDelayed(1, 15000L);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
