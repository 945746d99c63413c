/*
 * Downloads one fixed-size block of a remote file with an HTTP Range request and writes it at the
 * matching offset of a shared local file. Several threads can fill different blocks of the same
 * file this way. Each read chunk is reported to the FileDownloader through addDownloaded and
 * onThreadProgress. getDownloaded and getFinished let the owner poll the outcome after run
 * returns.
 */
package com.bralazo.papapa.d;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadThread extends Thread {

	private FileDownloader listener;
	private URL url; // download URL
	private File file; // save file
	private int blockSize; // number of bytes to download by this thread
	/**
	 * Block indexes are 1-based: block n covers bytes blockSize*(n-1) to blockSize*n-1.
	 */
	private int blockIndex = -1; // index of this thread
	private int downloaded; // downloaded bytes
	private boolean finished = false; // indicate if this thread finish download

	// socket http connection
	HttpURLConnection connection;
	private boolean started = false;

	/**
	 * Constructor
	 */
	public DownloadThread(FileDownloader listener, URL url,
			File save, int blockSize, int progress, int threadIndex) {
		this.url = url;
		this.file = save;
		this.blockSize = blockSize;
		this.listener = listener;
		this.blockIndex = threadIndex;
		// A nonzero progress resumes the block, because run skips that many bytes at the start of
		// the range.
		this.downloaded = progress;
	}

	/**
	 * get state
	 */
	public final boolean getFinished() {
		return this.finished;
	}

	public final long getDownloaded() {
		return this.downloaded;
	}

	/**
	 * Override the run method, thread 
	 */
	public final void run() {
		// 如果bytesHaveDownloaded < blockSize，说明该线程任务未完成，继续下载
		if (downloaded < blockSize) {
			try {

				// create connection;
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);
				connection.setRequestMethod("GET");
				// Asking for the identity encoding keeps the byte counts equal to the bytes
				// written, since the response body is not compressed.
				connection.setRequestProperty("Accept-Encoding", "identity");

				// 设置本线程负责的区域，从什么地方开始，到哪里结束
				int startPos = blockSize * (blockIndex - 1) + downloaded;
				// For example, blockSize 1000, blockIndex 2 and downloaded 200 request
				// "bytes=1200-1999".
				int endPos = blockSize * blockIndex - 1;
				connection.setRequestProperty("Range", "bytes=" + startPos
						+ "-" + endPos);

				// Any status below 400 is accepted, including a 200 that ignores the Range header.
				if (connection.getResponseCode() < 400) {
					InputStream inStream = connection.getInputStream();
					this.started = true;
					byte[] buffer = new byte[1024 * 32];
					int offset = 0;

					// 打开文件，准备往文件中写入数据，从startPos文件位置写入
					RandomAccessFile threadFile = new RandomAccessFile(file,
							"rwd");
					// Writing starts at startPos, not at the block start, so bytes from an earlier
					// run are kept. Mode "rwd" writes the file content synchronously to storage.
					threadFile.seek(startPos);
					DownloadInfo downloadInfo = new DownloadInfo();

					while ((offset = inStream.read(buffer, 0, buffer.length)) != -1) {
						threadFile.write(buffer, 0, offset);
						downloaded += offset;// 累计该线程下载的总大小
						downloadInfo.downloadedBytes = downloaded;
						downloadInfo.threadIndex = blockIndex;
						this.listener.addDownloaded(offset);
						this.listener.onThreadProgress(blockIndex, downloaded);
					} // while

					threadFile.close();
					inStream.close();
					// finished becomes true only after the stream reaches its end.
					finished = true;
				} else {
					// On an HTTP error status, downloaded is set to 1 and finished stays false.
					downloaded = 1;
				}
			} catch (Exception e) {
				// On any exception, downloaded is set to -1 and finished stays false.
				downloaded = -1;
			}
		} // if

	}

}
