/*
 * Callback that hands each service reply, with its status and response, to zzab.zzf along with the
 * stored task source.
 */
package com.google.android.gms.internal.auth;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

import hd.AuthResponse;

final class zzz extends zzl {
	final TaskCompletionSource zza;

	/**
	 * The zzab argument is not kept.
	 */
	zzz(zzab api, TaskCompletionSource source) {
		this.zza = source;
	}

	@Override
	public final void zzb(Status status, AuthResponse response) {
		zzab.zzf(status, response, this.zza);
	}
}
