/*
 * Adapts the three outcomes of a request (a reply bundle, an error type, or an error type with a
 * code) into a single typed callback. LocalCallback declares the three entry points.
 * TransferCallback turns each outcome into a TransferResult and calls onTransfer, and
 * SetServerTypeCallback turns each into a SetServerTypeResult and calls onSetServerType. Both cast
 * the request data to the matching RemoteData subclass, so passing another type throws
 * ClassCastException.
 */
package com.tencent.bible.falcon.ipc;

import android.os.Bundle;

import com.tencent.bible.falcon.util.log.FLog;

public class RemoteCallback {

    public RemoteCallback() {
        super();
    }

    public static abstract class TransferCallback extends RemoteCallback.LocalCallback {
        public TransferCallback() {
            super();
        }

        /**
         * Copies the reply bundle into a TransferResult. If that copy runs out of memory, the
         * error is logged and an empty result with falconCode -10540 is used instead. Always
         * returns true.
         */
        public boolean onReply(RemoteData data, Bundle bundle) {
            RemoteData.TransferResult result;
            try {
                result = new RemoteData.TransferResult(bundle);
            }
            catch(OutOfMemoryError e) {
                FLog.logError("RemoteCallback", "Create TransferResult Failed As OOM.");
                result = null;
            }

            if(result == null) {
                result = new RemoteData.TransferResult();
                result.setFalconCode(-10540);
            }

            this.onTransfer(RemoteData.TransferArgs.class.cast(data), result);
            return true;
        }

        /**
         * errorType is not used; errorCode becomes the falconCode.
         */
        public void onErrorWithCode(RemoteData data, int errorType, int errorCode) {
            RemoteData.TransferResult result = new RemoteData.TransferResult();
            result.setFalconCode(errorCode);
            this.onTransfer(RemoteData.TransferArgs.class.cast(data), result);
        }

        public void onError(RemoteData data, int errorType) {
            RemoteData.TransferResult result = new RemoteData.TransferResult();
            // errorType 3 maps to -10529, and every other type maps to -10528.
            if(errorType == 3) {
                result.setFalconCode(-10529);
            }
            else {
                result.setFalconCode(-10528);
            }

            this.onTransfer(RemoteData.TransferArgs.class.cast(data), result);
        }

        public abstract void onTransfer(RemoteData.TransferArgs args, RemoteData.TransferResult result);
    }

    public static abstract class SetServerTypeCallback extends RemoteCallback.LocalCallback {
        public SetServerTypeCallback() {
            super();
        }

        /**
         * An out-of-memory error while copying is swallowed, and the result falls back to
         * isSuccess false; otherwise the entries of the reply bundle are kept as they came. Always
         * returns true.
         */
        public boolean onReply(RemoteData data, Bundle bundle) {
            RemoteData.SetServerTypeResult result = null;
            try {
                result = new RemoteData.SetServerTypeResult(bundle);
            }
            catch(OutOfMemoryError e) {

            }

            if(result == null) {
                result = new RemoteData.SetServerTypeResult();
                result.setSuccess(false);
            }

            this.onSetServerType(RemoteData.ServerTypeArgs.class.cast(data), result);
            return true;
        }

        /**
         * Any error, with or without a code, reports isSuccess false; neither the type nor the
         * code is passed on.
         */
        public void onError(RemoteData data, int errorType) {
            RemoteData.SetServerTypeResult result = new RemoteData.SetServerTypeResult();
            result.setSuccess(false);
            this.onSetServerType(RemoteData.ServerTypeArgs.class.cast(data), result);
        }

        public void onErrorWithCode(RemoteData data, int errorType, int errorCode) {
            RemoteData.SetServerTypeResult result = new RemoteData.SetServerTypeResult();
            result.setSuccess(false);
            this.onSetServerType(RemoteData.ServerTypeArgs.class.cast(data), result);
        }

        public abstract void onSetServerType(RemoteData.ServerTypeArgs args, RemoteData.SetServerTypeResult result);
    }

    /**
     * Each subclass must handle a reply as well as both error forms.
     */
    public static abstract class LocalCallback {
        public LocalCallback() {
            super();
        }

        public abstract boolean onReply(RemoteData data, Bundle bundle);

        public abstract void onError(RemoteData data, int errorType);

        public abstract void onErrorWithCode(RemoteData data, int errorType, int errorCode);
    }

}
