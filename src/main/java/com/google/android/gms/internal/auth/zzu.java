/*
 * Wraps an AuthRequest as a remote call. When run with a connected zzi client and a task source,
 * it sends the request to the client's zzp service via zze, with a zzz callback that carries the
 * source.
 */
package com.google.android.gms.internal.auth;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.tasks.TaskCompletionSource;

import hd.AuthRequest;

public final class zzu implements RemoteCall {
	public final zzab zza;
	public final AuthRequest zzb;

	public zzu(zzab api, AuthRequest request) {
		this.zza = api;
		this.zzb = request;
	}

	@Override
	public final void accept(Object connection, Object taskSource) {
		zzab api = this.zza;
		AuthRequest request = this.zzb;
		// These casts throw ClassCastException if the caller passes other types.
		BaseGmsClient client = (zzi)connection;
		TaskCompletionSource source = (TaskCompletionSource)taskSource;
		// Forwards the service's reply into the task source.
		zzz callback = new zzz(api, source);
		((zzp)client.getService()).zze(callback, request);
	}
}
