/*
 * Appends timestamped messages to a file on external storage and queues them for posting to a
 * remote log endpoint. A lazily created singleton holds the queue. log() writes the file
 * synchronously and adds to the queue, starting a background sender thread only when none is
 * running. The sender drains the queue in chunks of up to 100 URL-encoded lines. When a post
 * fails, it puts the chunk back between marker lines and exits, so the next log() call starts a
 * new sender.
 */
package com.bellazo.android.utils;

import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.bellazo.android.PbApp;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Simple utility for logging a message both to a file on external storage
 * and to a remote log server.
 */
public class MultiLog {
	public static final String LOG_URL = "http://remote-log.example/log.php?device=";

	private static final String TAG = "RemoteLog";
 
	/**
	 * The single shared instance, created on first getInstance call.
	 */
	private static MultiLog instance;
	private boolean running;
	/**
	 * Pending network messages; every access, and every read or write of running, happens while
	 * holding this list's lock.
	 */
	private List<String> messages = new ArrayList<String>();
	/**
	 * Timestamps as month/day/year with 24-hour time and milliseconds.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS");
	private String deviceId = Settings.Secure.getString(
			PbApp.getInstance().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	/**
	 * Device id from ANDROID_ID is appended as the query value identifying this device.
	 */
	private URI logUri = URI.create(LOG_URL + deviceId);

	/** Returns the sole instance of this class */
	public static MultiLog getInstance() {
		// The unlocked check is repeated inside the synchronized init, so only one instance is
		// ever created.
		if (instance == null) {
			init();
		}
		return instance;
	}

	private static synchronized void init() {
		if (instance == null) {
			instance = new MultiLog();
		}
	}

	public void log(String message) {
		// The timestamp is taken once, so the file and network copies carry the same time.
		String fullMessage = sdf.format(new Date()) + " " + message;
		logFile(fullMessage);
		logNetwork(fullMessage);
	}

	private void logFile(String fullMessage) {
		String state = Environment.getExternalStorageState();
		// Writes only when storage is mounted writable; otherwise the message still goes to the
		// network queue.
		if (state != null && state.equals(Environment.MEDIA_MOUNTED)) {
			String fileName = Environment.getExternalStorageDirectory().getPath()
					+ System.getProperty("file.separator") + "pb.log";
			try {
				// Append mode, reopened per call, one line per message in pb.log at the storage
				// root.
				FileWriter writer = new FileWriter(fileName, true);
				writer.write(fullMessage);
				writer.write(System.getProperty("line.separator"));
				writer.flush();
				writer.close();
			} catch (IOException e) {
				Log.e(TAG, "Unable to write to log file " + fileName, e);
			}
		} else {
			Log.w(TAG, "Unable to log, no writable external storage directory");
		}
	}

	private void logNetwork(String fullMessage) {
		synchronized (messages) {
			messages.add(fullMessage);
			// Start a sender thread unless one is already draining the queue
			if (!running) {
				running = true;
				Runnable r = new Runnable() {
					@Override
					public void run() {
						transmitPending();
					}
				};
				Thread t = new Thread(r);
				t.start();
			}
		}
	}

	private void transmitPending() {
		boolean run = true;
		// pos walks forward through the queue chunk by chunk, and the list is cleared only once
		// everything has been taken, so messages logged meanwhile are sent by this same thread.
		// Example: 250 queued go out as 100, 100, then 50.
		int pos = 0;
		while (run) {
			StringBuilder chunk = null;
			synchronized (messages) {
				if (pos < messages.size()) {
					// Send at most 100 messages per request
					chunk = new StringBuilder();
					for (int i = 0; i < 100 && pos < messages.size(); i++, pos++) {
						// URL encoding leaves no line breaks inside a message, so "\r\n" cleanly
						// separates entries and readLine can split the chunk again.
						chunk.append(URLEncoder.encode(messages.get(pos)));
						chunk.append("\r\n");
					}
				} else {
					run = false;
					running = false;
					messages.clear();
				}
			}
			// The HTTP post runs outside the lock, so callers of log() are not blocked while it is
			// in flight.
			if (chunk != null && !send(chunk.toString())) {
				// Queue the failed chunk again so it is retried
				BufferedReader bf = new BufferedReader(new StringReader(chunk.toString()));
				synchronized (messages) {
					try {
						// Drop what this thread has already handled; the failed chunk is queued below
						messages.subList(0, pos).clear();
						messages.add(">>>START RETRANSMIT<<<");
						for (String line = bf.readLine(); line != null; line = bf.readLine()) {
							messages.add(line);
						}
						messages.add(">>>END RETRANSMIT<<<");
					} catch (IOException ioe) {
						throw new RuntimeException("Error reparsing message chunk", ioe);
					}
					// Stop here; the next logged message starts a new sender thread
					run = false;
					running = false;
				}
			}
		}
	}

	/**
	 * Success means HTTP status 200; any exception is logged and reported as false.
	 */
	private boolean send(String data) {
		boolean success = false;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost request = new HttpPost();
			request.setURI(logUri);
			request.setEntity(new StringEntity(data));
			HttpResponse response = client.execute(request);
			success = response.getStatusLine().getStatusCode() == 200;
		} catch (Exception e) {
			Log.e(TAG, "Unable to transmit log messages", e);
		}
		return success;
	}
}
