package org.velreren.android.corejar.thread;

/** A request for data from a server interface, answered through a callback. */
public interface IDataTask {

    /** Called with the raw answer on success, or with the error on a network failure. */
    abstract class AbsOnAnyTimeCallBack {
        public abstract void onPostExecuteCallBack(Object... objects);

        public void onNetWorkException(Object... objects) {
        }
    }
}
