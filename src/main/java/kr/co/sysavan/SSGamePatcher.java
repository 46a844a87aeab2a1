package kr.co.sysavan;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kr.co.sysavan.ssgamelib.IOnDownloadTaskReceiver;
import kr.co.sysavan.ssgamelib.SSDownloadTask;
import kr.co.sysavan.ssgamelib.unity.UnityEventHandler;
import kr.co.sysavan.sspatcher.Logger;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the patch files in patchFolder up to date with the list config that the patch server
 * gives: {"files": {"name": {"url": "...", "md5": "..."}}}. Each status and outcome becomes an
 * event message (JSON text) that showEvents hands on.
 */
public class SSGamePatcher implements IOnDownloadTaskReceiver {
	static final String LOGTAG = "SSGamePatcher";

	/**
	 * Static settings. Set them before initPatcher.
	 */
	public static String patchServerUrl = null;
	public static String patchFolder = null;

	private static final SSGamePatcher receiver = new SSGamePatcher();
	private static final OkHttpClient httpClient = new OkHttpClient();
	private static final List<String> events = new ArrayList<String>();
	private static final Set<String> resumedFiles = new HashSet<String>();

	private static boolean unityMode = false;
	private static UnityEventHandler unityHandler = null;
	private static String listConfig = "";
	private static JSONObject files = new JSONObject();

	public static void setUnityMode(boolean mode) {
		unityMode = mode;
	}

	public static void setUnityHandler(UnityEventHandler handler) {
		unityHandler = handler;
	}

	/**
	 * Reads the list config from the patch server. A list that doesn't parse leaves the last one
	 * in place.
	 */
	public static void initPatcher(String appId, String cmsId) {
		HttpUrl url = HttpUrl.parse(patchServerUrl).newBuilder()
				.addQueryParameter("appId", appId)
				.addQueryParameter("cmsId", cmsId)
				.build();
		String text = getTextDataFromUrl(url.toString());
		try {
			JSONObject list = new JSONObject(text);
			files = list.optJSONObject("files") != null ? list.optJSONObject("files") : new JSONObject();
			listConfig = text;
			addEvent("init", "", "Ok", 0, 0);
		} catch (JSONException e) {
			Logger.error(LOGTAG, "list config", e);
			addEvent("init", "", "ConnectionFailed", 0, 0);
		}
	}

	public static String getListConfig() {
		return listConfig;
	}

	/**
	 * Starts, or resumes from the partial file, the download of a listed file that is missing or
	 * whose MD5 differs. A resumed download that fails is started over once from the start, since
	 * the file it resumed may be an older version.
	 */
	public static void resumeCheckToBeUpdatedFile(String name) {
		JSONObject entry = files.optJSONObject(name);
		if (entry == null) {
			addEvent("result", name, "UnknownFailed", 0, 0);
			return;
		}
		SSDownloadTask task = new SSDownloadTask(name, entry.optString("url"), name, entry.optString("md5"));
		task.setRootPath(patchFolder);
		if (task.checkValidFile()) {
			addEvent("result", name, "Ok", 0, 0);
			return;
		}
		new File(patchFolder).mkdirs();
		if (task.isFileExist()) {
			resumedFiles.add(name);
		}
		task.setDownloadTaskReceiver(receiver);
		task.execute();
	}

	@Override
	public void OnDownloadTaskStatus(SSDownloadTask task, String key, SSDownloadTask.DownloadStatus status, long downloadedSize, long totalSize) {
		addEvent("status", key, status.name(), downloadedSize, totalSize);
		if (status == SSDownloadTask.DownloadStatus.Done) {
			SSDownloadTask.DownloadResult result = task.validateCheckSum(true) ? SSDownloadTask.DownloadResult.Ok : task.getDownloadResult();
			if (result == SSDownloadTask.DownloadResult.Ok) {
				// The transfer ended but the file's MD5 differs: validateCheckSum deleted it.
				result = task.checkValidFile() ? result : SSDownloadTask.DownloadResult.HashNotMatched;
			}
			if (result != SSDownloadTask.DownloadResult.Ok && resumedFiles.remove(key)) {
				new File(patchFolder, key).delete();
				resumeCheckToBeUpdatedFile(key);
				return;
			}
			addEvent("result", key, result.name(), downloadedSize, totalSize);
		}
	}

	static void addEvent(String type, String file, String status, long downloadedSize, long totalSize) {
		try {
			JSONObject event = new JSONObject();
			event.put("type", type);
			event.put("file", file);
			event.put("status", status);
			event.put("downloaded", downloadedSize);
			event.put("total", totalSize);
			synchronized (events) {
				events.add(event.toString());
			}
		} catch (JSONException e) {
			Logger.error(LOGTAG, "", e);
		}
	}

	/**
	 * Hands the queued event messages to the Unity handler in Unity mode, else logs them.
	 */
	public static void showEvents() {
		List<String> queued;
		synchronized (events) {
			queued = new ArrayList<String>(events);
			events.clear();
		}
		for (String message : queued) {
			if (unityMode && unityHandler != null) {
				unityHandler.showEventMessage(message);
			} else {
				Logger.info(LOGTAG, message);
			}
		}
	}

	public static boolean isPatchFileExist(String fileName) {
		return new File(patchFolder, fileName).exists();
	}

	public static String getPatchFilePath(String fileName) {
		return new File(patchFolder, fileName).getPath();
	}

	public static String calcMD5(String data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			Logger.error(LOGTAG, "", e);
			return "";
		}
	}

	/**
	 * The body of a GET of the url as text, or empty on any failure.
	 */
	public static String getTextDataFromUrl(String url) {
		try (Response response = httpClient.newCall(new Request.Builder().url(url).build()).execute()) {
			return response.isSuccessful() ? response.body().string() : "";
		} catch (Exception e) {
			Logger.error(LOGTAG, url, e);
			return "";
		}
	}
}
