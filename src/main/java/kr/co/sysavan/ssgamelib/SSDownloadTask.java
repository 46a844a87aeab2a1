/*
 * Downloads one URL into a file under a root directory, resuming from the file's current length,
 * and can then check the result against an expected MD5 checksum. doInBackground opens the
 * request, writes the body through a RandomAccessFile and returns a DownloadResult. Each status
 * change goes through publishProgress to onProgressUpdate, which passes status, downloaded bytes
 * and total bytes to the receiver. The fields mStatus, mDownloadedVal and mTotalFileSize are
 * shared between the worker and the callbacks. setRootPath must be called before execute, because
 * makeFilePath builds the target path from it.
 */
package kr.co.sysavan.ssgamelib;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import kr.co.sysavan.sspatcher.Logger;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class SSDownloadTask extends AsyncTask<Long, Long, SSDownloadTask.DownloadResult> {

	/**
	 * One buffer size serves both the network copy loop and the MD5 read loop.
	 */
	static final int BUFFER_SIZE = 8*1024; // 8Kb
	public static final int ConnectionFailed = 0;
	static final String LOGTAG = "SSDownloadTask";
	public static final int StorageFailed = 1;

	/**
	 * The ordinal of a status travels as the first progress value, and onProgressUpdate maps it
	 * back with values().
	 */
	public enum DownloadStatus {
		Pending,
		DownloadingNow,
		Done_GetfileSize,
		Done,
		Canceled
	}

	/**
	 * doInBackground never returns NotFinished; getDownloadResult reports it while the task has no
	 * result yet.
	 */
	public enum DownloadResult {
		NotFinished,
		Ok,
		ConnectionFailed,
		StorageFailed,
		HashNotMatched,
		Canceled,
		UnknownFailed
	}

	static OkHttpClient mHttpClient = new OkHttpClient();

	/*
	 * It is attribute of Downloader
	 */
	private final String    mKey;

	/**
	 * Written by the worker thread and read by onCancelled on the main thread.
	 */
	private volatile long   mTotalFileSize = 0; // Byte
	private volatile long   mDownloadedVal = 0;

	private String			mUrlPath = "";
	private String 			mLocalFileName = "";
	private String    		mRootPath = "";
	private String      	mChecksum = "";

	private IOnDownloadTaskReceiver mReceiver = null;

	private DownloadStatus mStatus = DownloadStatus.Pending;

	private String mRealFilePath = "";

	/**
	 * Scale for progress steps: with 1000, a DownloadingNow notification goes out at most once per
	 * 0.1% of the total.
	 */
	private int mProgressMax = 1000;


	public SSDownloadTask(final String aKey, final String url, final String fileName, final String checksum)
	{
		mKey         = aKey;
		mUrlPath     = url;
		mLocalFileName = fileName;
		mChecksum    = checksum;
	}

	/**
	 * 파일 다운로드 상태와 진행상황을 리스너에 알려준다.
	 * @param status 다운로드 상태
	 * @param downloadedSize 지금까지 다운로드한 파일크기
	 * @param totalSize 전체 파일크기
	 */
	private void notifyStatus(DownloadStatus status, long downloadedSize, long totalSize) {
		// Packs the status and both sizes into the three longs that onProgressUpdate unpacks.
		publishProgress((long) status.ordinal(), downloadedSize, totalSize);
	}

	public boolean checkValidFile()
	{
		makeFilePath();

		String fileChecksum = getFileChecksum();
		String checksum = getChecksum();

		// An empty string on either side counts as invalid, since getFileChecksum returns "" on
		// any failure.
		if (fileChecksum.length() > 0 && checksum.length() > 0 && fileChecksum.equalsIgnoreCase(checksum)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected DownloadResult doInBackground(Long... params) {
		RandomAccessFile randomfile = null;
		InputStream is = null;
		ResponseBody responseBody = null;

		/***
		 * First connect Http Server
		 * connection failed -> set result value DownloadResult.ConnectionFailed
		 * connection gotten -> progress file download
		 */
		DownloadResult finalResult = DownloadResult.Ok;

		if ( isCancelled() )
		{
			finalResult = DownloadResult.Canceled;
		} else {
			try {
				/***
				 * Connect Http server for file downloading
				 */
				makeFilePath();

				// mRealFilePath : full path name
				randomfile = new RandomAccessFile(mRealFilePath, "rw");
				// The existing file length is the resume offset, e.g. 4096 bytes already present
				// gives Range "bytes=4096-" and writing starts at byte 4096.
				mDownloadedVal = randomfile.length();

				Request.Builder builder = new Request.Builder()
						.url(mUrlPath)
						.cacheControl(CacheControl.FORCE_NETWORK);

				if ( mDownloadedVal > 0 ) {
					// Skip downloaded bytes
					randomfile.seek(mDownloadedVal);
					builder.header("Range", String.format(Locale.US, "bytes=%d-", mDownloadedVal));
				}

				Response response = mHttpClient.newCall(builder.build()).execute();

				if ( response != null && response.isSuccessful() )
				{
					responseBody = response.body();
					// A server that ignores the range answers 200 with the whole file, which is then
					// written from the start.
					if ( mDownloadedVal > 0 && response.code() != HttpURLConnection.HTTP_PARTIAL ) {
						randomfile.setLength(0);
						mDownloadedVal = 0;
					}
					long contentLength = responseBody.contentLength();
					if ( contentLength == -1 )
					{
						throw new IOException("content length is -1 " + response);
					}

					// Total is offset plus remaining bytes, e.g. 4096 + 6000 = 10096, so progress
					// and the final size check cover the whole file.
					mTotalFileSize = mDownloadedVal + contentLength;
					mStatus = DownloadStatus.Done_GetfileSize;
					notifyStatus(mStatus, mDownloadedVal, mTotalFileSize);

					// The remaining bytes, not the total, are compared with the free space under the root path.
					if ( contentLength > new File(mRootPath).getUsableSpace() )
					{
						finalResult = DownloadResult.StorageFailed;
					}
				} else {
					if ( response != null ) response.close();
					throw new IOException("Unexpected code " + response);
				}
			} catch (IOException e) {
				finalResult = DownloadResult.ConnectionFailed;
			} catch (Exception e) {
				// 판단불가한 실패
				finalResult = DownloadResult.UnknownFailed;
			}

		}

		// The copy loop runs only if the connection phase left the result Ok.
		if ( finalResult == DownloadResult.Ok && isCancelled() == false ) // when connection was finished
		{
			byte[] contentBuffer = new byte[BUFFER_SIZE];

			int bytesRead;
			int percent;
			int lastPercent = -1;

			try {
				is = responseBody.byteStream();
				while( !isCancelled() &&
						(bytesRead = is.read(contentBuffer,0, BUFFER_SIZE)) != -1 )
				{
					randomfile.write(contentBuffer,0, bytesRead);
					mDownloadedVal += bytesRead;

					// Example: 5048 of 10096 bytes with a scale of 1000 gives 500. If the total is
					// 0, read returns -1 at once and this division never runs.
					percent = (int)((mDownloadedVal * mProgressMax)/mTotalFileSize); // mTotalFileSize != 0
					if ( percent != lastPercent )
					{
						lastPercent = percent;

						mStatus = DownloadStatus.DownloadingNow;
						notifyStatus(mStatus, mDownloadedVal, mTotalFileSize);
					}
				}
			} catch (IOException e) {
				finalResult = DownloadResult.ConnectionFailed;
			} catch (Exception e) {
				finalResult = DownloadResult.UnknownFailed;
			} finally {
				if (is!=null)
					try {
						is.close();
					} catch (Exception e){

					}
			}
		}

		// Closed on every path, including failures before streaming started.
		if (responseBody!=null) {
			try{responseBody.close();}catch(Exception ignore){Logger.error(LOGTAG, "", ignore);}
		}

		if (randomfile!=null) {
			try{randomfile.close();}catch(Exception ignore){Logger.error(LOGTAG, "", ignore);}
		}

		// Cancellation overrides whatever result the earlier steps produced.
		if (isCancelled()) {
			finalResult = DownloadResult.Canceled;
		} else {
			/*
			 * downloaded size must match the total file size
			 */
			if ( finalResult == DownloadResult.Ok )
			{
				// A stream that ends early leaves the count short and yields UnknownFailed. The
				// partial file stays on disk, so the next run resumes from its length.
				if ( mDownloadedVal != mTotalFileSize )
				{
					finalResult = DownloadResult.UnknownFailed;
				}
			}
		}

		mStatus = DownloadStatus.Done;

		notifyStatus(mStatus, mDownloadedVal, mTotalFileSize);

		return finalResult;
	}

	public String getChecksum() {return mChecksum;}

	/**
	 * 파일 다운로드의 결과를 구한다.
	 * @return 파일 다운로드의 결과
	 */
	public DownloadResult getDownloadResult() {
		DownloadResult result = DownloadResult.NotFinished;
		try {
			// A zero timeout returns at once; while the task is still running, get throws and the
			// catch below reports NotFinished.
			result = this.get(0, TimeUnit.MICROSECONDS); // 0:no wait ...
		} catch (CancellationException e) {
			result = DownloadResult.Canceled;
		} catch (Exception e) {
			result = DownloadResult.NotFinished;
		}
		return result;
	}

	/**
	 * 파일 다운로드의 상태를 구한다.
	 * @return 파일 다운로드의 상태
	 */
	public DownloadStatus getDownloadStatus() {
		return mStatus;
	}

	public String getFileChecksum() {

		String output = "";
		//------------------------------------------- calculate the checksum
		if ( mRealFilePath.length() > 0 ) {
			try {
				FileInputStream fin = new FileInputStream(mRealFilePath);
				MessageDigest md5er = MessageDigest.getInstance("MD5");
				DigestInputStream din = new DigestInputStream(fin, md5er);
				byte[] buf = new byte[BUFFER_SIZE];
				while (din.read(buf) != -1) {
				}
				fin.close();
				byte[] raw = md5er.digest();

				// BigInteger drops leading zero bytes, so %032x pads the hex digest back to 32
				// characters.
				output = String.format("%032x", new BigInteger(1, raw));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return output;
	}

	public String getUrl() {return mUrlPath;}

	/**
	 * 로컬에 파일이 존재하는지 알아본다.
	 * @return 로컬에 파일이 존재하는지에 대한 정보
	 */
	public boolean isFileExist() {
		makeFilePath();
		File f = new File(mRealFilePath);

		return f.exists();
	}

	public void makeFilePath() {
		// The replace handles a root that ends in a slash, e.g. "/data/" + "/" + "a.bin" becomes
		// "/data/a.bin". An empty root gives "/a.bin".
		mRealFilePath = mRootPath + "/" + mLocalFileName;
		mRealFilePath = mRealFilePath.replace("//","/");
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Runs on the main thread after a cancelled doInBackground returns, and sends Canceled
		// with the last known sizes.
		mStatus = DownloadStatus.Canceled;
		notifyStatus(mStatus, mDownloadedVal, mTotalFileSize);
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		super.onProgressUpdate(values);

		if ( mReceiver != null )
		{
			// Called on the main thread, so the receiver can touch UI state directly.
			mReceiver.OnDownloadTaskStatus(this, mKey, DownloadStatus.values()[values[0].intValue()], values[1], values[2]);
		}
	}

	public void setDownloadTaskReceiver(IOnDownloadTaskReceiver receiver) {
		mReceiver = receiver;
	}

	public void setProgressMax(int progressMax) {
		mProgressMax = progressMax;
	}

	public void setRootPath(String path) {
		mRootPath = path;
	}

	public boolean validateCheckSum(boolean deleteIfInvalid) {

		boolean validFile = false;
		try {
			if (!isCancelled()) {
				// get blocks until doInBackground finishes. Any exception, including cancellation
				// during the wait, leaves the result false.
				DownloadResult dr = get();
				if (dr == DownloadResult.Ok) {
					if (!checkValidFile()) {
						// 파일 그자체가 부정확하게 다운로드 된 경우엔 파일을 삭제한다.
						if (deleteIfInvalid) {
							// mRealFilePath was just refreshed by checkValidFile, so this is the
							// file that failed the check.
							File fileDeleted = new File(mRealFilePath);
							if (fileDeleted.exists()) {
								fileDeleted.delete();
							}
						}
					} else {
						validFile = true;
					}
				}
			}
		} catch (Exception e) {
		}

		return validFile;
	}
}
