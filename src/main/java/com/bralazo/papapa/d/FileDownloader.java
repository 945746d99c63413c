/*
 * Downloads one file in parallel blocks. download makes a first request only to learn the length,
 * creates the target file at full size, then starts one DownloadThread per block and waits for
 * them all. The two synchronized methods guard the running byte total that the threads share
 * through this object.
 */
package com.bralazo.papapa.d;

import android.content.Context;

import com.bralazo.papapa.UserFragment;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file into <storage root>/download/ with a few DownloadThreads, each fetching one
 * block by a Range request, and keeps UserFragment.progressMap (percent, under the package name)
 * current.
 */
public final class FileDownloader {

	private static final int THREAD_COUNT = 3;

	private final Context context;
	private final String downloadUrl;
	private final String fileName;
	private int fileSize;
	private int downloadedSize;

	/**
	 * The last argument is not used (UpdateChecker passes "").
	 */
	public FileDownloader(Context context, String downloadUrl, String fileName, String unused) {
		this.context = context;
		this.downloadUrl = downloadUrl;
		this.fileName = fileName;
	}

	/**
	 * Blocks until every thread has ended; true when all of them finished their block.
	 */
	public boolean download() {
		try {
			URL url = new URL(downloadUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			// 30 seconds each for connecting and for reading.
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setRequestProperty("Accept-Encoding", "identity");
			// Reading the length sends the request; it is -1 when the server gives no length, and
			// download then returns false.
			fileSize = connection.getContentLength();
			connection.disconnect();
			if (fileSize <= 0) {
				return false;
			}
			File dir = new File(AppUtils.getSdcardPath() + "/download/");
			dir.mkdirs();
			File saveFile = new File(dir, fileName);
			// rwd writes content synchronously; setLength reserves the full size so that each
			// block can be written at its own offset.
			RandomAccessFile file = new RandomAccessFile(saveFile, "rwd");
			file.setLength(fileSize);
			file.close();

			// a small file gets fewer threads, so that no block starts past its end
			int blockSize = (fileSize + THREAD_COUNT - 1) / THREAD_COUNT;
			// For example, 10 bytes give blockSize 4 and three blocks of 4, 4 and 2; 2 bytes give
			// blockSize 1 and two blocks.
			int threadCount = (fileSize + blockSize - 1) / blockSize;
			DownloadThread[] threads = new DownloadThread[threadCount];
			for (int i = 0; i < threadCount; i++) {
				// blockIndex is 1-based (DownloadThread's startPos formula)
				threads[i] = new DownloadThread(this, url, saveFile, blockSize, 0, i + 1);
				threads[i].start();
			}
			boolean finished = true;
			for (DownloadThread thread : threads) {
				thread.join();
				// Every thread is joined before the result, so one unfinished block makes the
				// result false but the others are still waited for.
				finished = finished && thread.getFinished();
			}
			return finished;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	synchronized void addDownloaded(int size) {
		downloadedSize += size;
	}

	synchronized void onThreadProgress(int index, int downloaded) {
		// 100L keeps downloadedSize*100 in long so it cannot overflow int, e.g. 512 of 2048 bytes
		// gives 25; fileSize is above zero here.
		UserFragment.progressMap.put(context.getPackageName(), (int) (downloadedSize * 100L / fileSize));
	}
}
