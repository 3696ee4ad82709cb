/*
 * Runs in the host process and hands callers in other processes a binder that reaches the modules
 * registered in ModuleManager. Each incoming IPCRequest is routed by its target module name
 * through ModuleManager.getInstance().getModule(name, false). One-way sends may carry a callback
 * binder, and replies to it go back across processes. Results from either path are wrapped in an
 * IPCResponse as Parcelable or Serializable before they are returned.
 */
package org.velreren.video.module.icommunication.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.annotation.Keep;

import java.io.Serializable;

import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.icommunication.ipc.aidl.CallbackAidl;
import org.velreren.video.module.icommunication.ipc.aidl.ModuleManagerAidl;
import org.velreren.video.module.utils.LogUtils;

@Keep
@SuppressWarnings("unchecked")
public class HostService extends Service {
	private static final String TAG = "HostService";

	public HostService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtils.v(TAG, "HostService onBind....");
		/**
		 * 绑定host的服务
		 */
		return initBinder();
	}


	/**
	 * Each call builds a new stub. The stub keeps no state of its own, so every instance routes
	 * requests the same way.
	 */
	private ModuleManagerAidl.Stub initBinder() {
		return new ModuleManagerAidl.Stub() {

			@Override
			public void sendDataToModule(IPCRequest mRequeset) throws RemoteException {

				if (mRequeset == null) {
					LogUtils.v(TAG, "sendDataToModule but mRequest is null");
				} else {
					LogUtils.v(TAG, "sendDataToModule:", mRequeset.toString());

					// With no callback binder, the plain overload is used and nothing is sent back
					// to the caller.
					if (mRequeset.getCallbackAidl() == null) {// 表示不需要进行回调
						ModuleManager.getInstance().getModule(mRequeset.getToModule(),false)
								.sendDataToModule(mRequeset.getModuleBean());

					} else {
						// asInterface wraps the caller's binder in a proxy, so onSuccess and
						// onError below are remote calls into the sending process.
						final CallbackAidl mAdilCallback = org.velreren.video.module.icommunication.ipc.aidl.CallbackAidl.Stub
								.asInterface(mRequeset.getCallbackAidl());

						ModuleManager.getInstance().getModule(mRequeset.getToModule(),false)
								.sendDataToModule(mRequeset.getModuleBean(), new Callback() {
									@Override
									public void onSuccess(Object result) {
										if (mAdilCallback != null) {// 进行回调处理,通过IPC
											IPCResponse response = new IPCResponse();
											// A null result still reaches the caller's onSuccess,
											// as an empty response whose flag is false.
											if (result != null) {
												// Parcelable is checked first, so a result
												// implementing both interfaces travels as
												// Parcelable.
												if (result instanceof Parcelable) {
													response.setParcelData((Parcelable) result);
												} else if (result instanceof Serializable) {
													response.setSerializeableData((Serializable) result);
												} else {
													LogUtils.e(TAG,
															"sendDataToModule not support result...",
															mRequeset.toString());
													// Thrown inside the module's callback, so it
													// surfaces in whatever code invoked onSuccess, not
													// in the remote caller.
													throw new IllegalArgumentException(
															"sendDataToModule not support result...");
												}
											}
											try {
												mAdilCallback.onSuccess(response);
											} catch (RemoteException e) {
												LogUtils.e(TAG, "error=", e);
											}
										}
									}

									@Override
									public void onFail(Object error) {

										IPCResponse response = new IPCResponse();
										try {
											// The error is reduced to its toString text, so any
											// error object can cross as a Serializable String.
											response.setSerializeableData(error != null ? error.toString()
													: "unknow error!");
											mAdilCallback.onError(response);
										} catch (RemoteException e) {
											LogUtils.e(TAG, "error=", e);
										}
									}
								});
					}

				}

			}

			@Override
			public IPCResponse getDataFromModule(IPCRequest request) throws RemoteException {
				// Synchronous: the remote caller waits until the module returns. The result is
				// converted with the same Parcelable-then-Serializable rule as the callback path.
				Object result = ModuleManager.getInstance().getModule(request.getToModule(),false)
						.getDataFromModule(request.getModuleBean());
				IPCResponse response = new IPCResponse();
				if (result != null) {
					if (result instanceof Parcelable) {
						response.setParcelData((Parcelable) result);
					} else if (result instanceof Serializable) {
						response.setSerializeableData((Serializable) result);
					} else {
						throw new IllegalArgumentException("getDataFromModule not support result...");
					}
				}
				return response;
			}
		};
	}

}
