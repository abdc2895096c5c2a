/*
 * Downloads a zip of web assets, unpacks it into a local cache folder and serves those files to a
 * WebView in place of network requests. downWebCache runs on a background thread, calling
 * downFile, then upZipCacheFile, and records the new version in preferences only when both
 * succeed. The folder chosen by downFile is kept both in the singleton's webCacheFilePath and in
 * preferences, so WebViewCacheClient can map request URLs to files from an earlier session.
 * Entries in the zip are written only if their canonical path stays inside the target folder.
 */
package com.synerel.hd.main.manager;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.utils.FileHelper;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.PreferencesUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class WebLocalCacheManager {
	public final static String DEFAULT_ZIP_FILE_NAME = "webcache.zip";
	public final static String CACHE_DIR = "/.Vipapad_wbcache/";
	public final static String CACHE_HTTP_KEY = "http://";

	public final static String WEB_CACHE_VERSION = "web_cache_version";
	public final static String WEB_CACHE_PATH = "web_cache_path";

	private Context context;
	/**
	 * Filled from preferences at construction, then replaced by downFile before each download; an
	 * empty value makes upZipCacheFile return false.
	 */
	private String webCacheFilePath;
	/**
	 * Set only by downFile once the response stream is open; upZipCacheFile reads it as the
	 * archive path.
	 */
	private String webCacheZipFullName;
	private String cacheUrl;
	/**
	 * Held in a field so the download thread can persist it after a successful unzip.
	 */
	private String tempVersion;
	private static WebLocalCacheManager instance;

	/**
	 * Reading the saved path here lets cached files be served before any download runs in this
	 * process.
	 */
	private WebLocalCacheManager() {
		context = VipHDApplication.getInstance();
		webCacheFilePath = PreferencesUtils.getStringByKey(WEB_CACHE_PATH);
	}

	/**
	 * Created lazily on the first call and reused after that.
	 */
	public static WebLocalCacheManager getInstance() {
		if (null == instance) {
			instance = new WebLocalCacheManager();
		}
		return instance;
	}

	/**
	 * Returns "0.0.0" until a download and unzip have both succeeded.
	 */
	public static String getLocalWebCacheVersion() {
		return PreferencesUtils.getStringByKey(WEB_CACHE_VERSION, "0.0.0");
	}

	private static void setLocalWebCacheVersion(String version) {
		PreferencesUtils.saveString(WEB_CACHE_VERSION, version);
	}

	public String getWebCachePath(){
		return webCacheFilePath;
	}

	private void saveWebCachePath(String strPath) {
		PreferencesUtils.saveString(WEB_CACHE_PATH, strPath);
	}

	public void downWebCache(final String url, String version) {
		tempVersion = version;
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// Any status other than DOWN_SUCCEED, or a false unzip result, leaves the stored
				// version unchanged.
				if (VersionManager.DownStatus.DOWN_SUCCEED == downFile(url, context)) {
					if (upZipCacheFile(webCacheZipFullName, webCacheFilePath)) {
						setLocalWebCacheVersion(tempVersion);
					}
				}
			}
		});
		t.start();
	}

	/**
	 * Returns DOWN_SUCCEED after saving a 200 response body, the HTTP code for other responses,
	 * HTTP_NOT_FOUND for FileNotFoundException and DOWN_ERROR for other exceptions; only
	 * DOWN_SUCCEED is checked by the caller.
	 */
	private int downFile(String url, Context context) {
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		HttpURLConnection con = null;
		File cacheFile = null;
		try {
			// On external storage the cache folder is deleted and recreated, so files from an
			// older version do not survive; the download-path branch clears nothing.
			if (FileHelper.isSDCardAvaiable()) {
				webCacheFilePath = FileHelper.getSdCardDir() + CACHE_DIR;
				cacheFile = new File(webCacheFilePath);

				if (!cacheFile.exists()) {
					cacheFile.mkdir();
				} else{
					MyLog.debug(getClass(), "shanchu...");
					FileHelper.deleteAll(cacheFile);
					cacheFile.mkdir();
				}
			} else {
				String path = FileHelper.getDownloadPath();
				try {
					cacheFile = new File(path);
					webCacheFilePath = path;
				} catch (Exception e) {
					MyLog.error(WebLocalCacheManager.class, "error", e);
				}

			}
			// The path is saved before connecting, so it changes even when the download then
			// fails.
			saveWebCachePath(webCacheFilePath);
			URL urlObj = new URL(url);
			con = (HttpURLConnection) urlObj.openConnection();
	        // Automatic redirects are turned off here, and 301 and 302 are handled by the switch
	        // below.
	        con.setFollowRedirects(false);
			con.setRequestProperty("Accept-Charset", "utf-8");
			con.setRequestProperty("User-Agent", "systempatch");
			con.setConnectTimeout(1000 * 30);
			con.setReadTimeout(1000 * 30);
			con.setInstanceFollowRedirects(false);
			inputStream = con.getInputStream();
			con.getContentLength();
			// The zip is written beside the unpacked files, in the same folder.
			String strFileName = this.getFileName(con, url);
			webCacheZipFullName = cacheFile.getPath()+"/"+strFileName;
			File file = new File(webCacheZipFullName);
			MyLog.error(this.getClass(), cacheFile.getPath()+"/"+strFileName);
			fileOutputStream = new FileOutputStream(cacheFile.getPath()+"/"+strFileName);
			int shows = 0;
			if (null != file) {
				byte[] b = new byte[1024*100];
				int read = 0;
				int responseCode = 0;
				con.connect();
				responseCode = con.getResponseCode();
				switch (responseCode) {
					case HttpURLConnection.HTTP_OK:
			        while (-1 != (read = inputStream.read(b))) {
						shows += read;
						fileOutputStream.write(b, 0, read);
			        }
					return VersionManager.DownStatus.DOWN_SUCCEED;
				case HttpURLConnection.HTTP_MOVED_TEMP:
				case HttpURLConnection.HTTP_MOVED_PERM:
					String newUrl = con.getHeaderField("location");
					// 根据重定向后的新地址重新下载
					return downFile(newUrl, context);
				case HttpURLConnection.HTTP_BAD_REQUEST://400
					return HttpURLConnection.HTTP_BAD_REQUEST;
				case HttpURLConnection.HTTP_NOT_FOUND://404
					return HttpURLConnection.HTTP_NOT_FOUND;
				case HttpURLConnection.HTTP_INTERNAL_ERROR://500
					return HttpURLConnection.HTTP_INTERNAL_ERROR;
				default:
					return responseCode;
				}
			}
		} catch (FileNotFoundException e) {
			MyLog.error(WebLocalCacheManager.class, "error", e);
			return HttpURLConnection.HTTP_NOT_FOUND;
		} catch (Exception e) {
			MyLog.error(WebLocalCacheManager.class, "error", e);
			return VersionManager.DownStatus.DOWN_ERROR;
		} finally {
			if (con != null) {
				con.disconnect();
			}
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					MyLog.error(WebLocalCacheManager.class, "error", e);
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					MyLog.error(WebLocalCacheManager.class, "error", e);
					e.printStackTrace();
				}
			}
		}
		return HttpURLConnection.HTTP_NOT_FOUND;
	}

	private String getFileName(HttpURLConnection con, String strUrl) {
		String fileName = strUrl.substring(strUrl.lastIndexOf('/') +1);
		if (fileName == null || "".equals(fileName.trim())) {
			// Header fields are scanned by index until getHeaderField returns null, and
			// DEFAULT_ZIP_FILE_NAME is used if no Content-Disposition filename is found.
			for (int i = 0;; i++) {
				String mine = con.getHeaderField(i);

				if (mine == null)
					return DEFAULT_ZIP_FILE_NAME;
				if ("content-disposition".equalsIgnoreCase(con.getHeaderFieldKey(i))) {
					// The header is lowercased first, so the name found is lowercase; the greedy
					// ".*" takes the text after the last "filename=".
					Matcher m = Pattern.compile(".*filename=(.*)").matcher(mine.toLowerCase());
					if (m.find()) {
						fileName = m.group(1);
						return fileName;
					}
				}
			}
		}
		return fileName;
	}

	/**
	 * 解压缩
	 * 
	 * @param srcFile
	 *            源文件路径
	 * 
	 * @param folderPath
	 *            目标文件夹路径
	 */
	public boolean upZipCacheFile(String srcFile, String folderPath) {
		boolean result = false;
		// Returns false on empty arguments, a missing zip or folder, or any exception thrown while
		// unpacking.
		if (TextUtils.isEmpty(srcFile) || TextUtils.isEmpty(folderPath)) {
			return result;
		}
		File zipFile = new File(srcFile);
		File zipUnpackFolder = new File(folderPath);
		if (zipFile.exists() && zipUnpackFolder.exists()) {
			try {
				result = upZipFile(zipFile, folderPath);
			} catch (Exception e) {
				MyLog.error(WebLocalCacheManager.class, "error", e);
			}
		}
		return result;
	}

	/**
	 * One 1024-byte buffer is reused for every entry, and each output stream is closed before the
	 * next entry is read.
	 */
	public boolean upZipFile(File zipFile, String folderPath) throws ZipException, IOException {

		ZipFile zfile = new ZipFile(zipFile);
		try {
		Enumeration zList = zfile.entries();
		ZipEntry ze = null;
		// 缓冲区
		byte[] buf = new byte[1024];
		while (zList.hasMoreElements()) {
			ze = (ZipEntry) zList.nextElement();
			if (ze.isDirectory()) {
				String dirstr = folderPath + ze.getName();
				// Directory names get the same GB2312 re-decoding that getRealFileName applies to
				// file paths.
				dirstr = new String(dirstr.getBytes("8859_1"), "GB2312");
				File f = new File(dirstr);
				if (!isInsideFolder(folderPath, f)) {
					zfile.close();
					throw new IOException("Zip entry is outside of the target folder: " + ze.getName());
				}
				// mkdir creates only the last level, but getRealFileName also creates parent
				// folders for file entries.
				f.mkdir();
				continue;
			}
			// The raw entry name is checked, and then the re-decoded path below, because
			// re-decoding can change the resolved path.
			if (!isInsideFolder(folderPath, new File(folderPath, ze.getName()))) {
				zfile.close();
				throw new IOException("Zip entry is outside of the target folder: " + ze.getName());
			}
			File outFile = getRealFileName(folderPath, ze.getName());
			if (!isInsideFolder(folderPath, outFile)) {
				zfile.close();
				throw new IOException("Zip entry is outside of the target folder: " + ze.getName());
			}
			OutputStream os = new BufferedOutputStream(new FileOutputStream(outFile));
			InputStream is = null;
			try {
				is = new BufferedInputStream(zfile.getInputStream(ze));
				int readLen = 0;
				while ((readLen = is.read(buf, 0, 1024)) != -1) {
					os.write(buf, 0, readLen);
				}
			} finally {
				if (is != null) {
					is.close();
				}
				os.close();
			}
		}
		} finally {
			zfile.close();
		}
		return true;
	}

	/**
	 * Canonical paths resolve "..", so "sub/../../x" under "/a/cache" becomes "/a/x" and fails
	 * both tests.
	 */
	private static boolean isInsideFolder(String folderPath, File file) throws IOException {
		String base = new File(folderPath).getCanonicalPath();
		String target = file.getCanonicalPath();
		// The trailing separator keeps a sibling such as "/a/cache2" from passing as inside
		// "/a/cache".
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}

	/**
	 * 给定根目录，返回一个相对路径所对应的实际文件名.
	 * 
	 * @param baseDir
	 *            指定根目录
	 * @param absFileName
	 *            相对路径名，来自于ZipEntry中的name
	 * @return java.io.File 实际的文件
	 */
	public static File getRealFileName(String baseDir, String absFileName) {
		// "css/site/a.css" under base gives folders base/css/site and returns base/css/site/a.css;
		// a name of "/" splits to nothing and base itself is returned.
		String[] dirs = absFileName.split("/");
		File ret = new File(baseDir);
		String substr = null;
		if (dirs.length > 0) {
			for (int i = 0; i < dirs.length - 1; i++) {
				substr = dirs[i];
				try {
					// If the charset is missing, the segment keeps its original text and only the
					// error is logged.
					substr = new String(substr.getBytes("8859_1"), "GB2312");
				} catch (UnsupportedEncodingException e) {
					MyLog.error(WebLocalCacheManager.class, "error", e);
					e.printStackTrace();
				}
				ret = new File(ret, substr);

			}
			// Parent folders are created here so the FileOutputStream in upZipFile can open the
			// file.
			if (!ret.exists())
				ret.mkdirs();
			substr = dirs[dirs.length - 1];
			try {
				substr = new String(substr.getBytes("8859_1"), "GB2312");
			} catch (UnsupportedEncodingException e) {
				MyLog.error(WebLocalCacheManager.class, "error", e);
				e.printStackTrace();
			}
			ret = new File(ret, substr);
			return ret;
		}
		return ret;
	}

	public static class WebViewCacheClient extends WebViewClient {
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

			InputStream inputStream = loadFileFromStorage(url);
			WebResourceResponse webResourceResponse = null;
			// Returning null lets the WebView load the URL from the network when no cached file
			// exists.
			if (inputStream != null) {
				String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
						MimeTypeMap.getFileExtensionFromUrl(url));
				// The MIME type comes from the URL's extension and falls back to "text/html";
				// UTF-8 is declared for every file.
				webResourceResponse = new WebResourceResponse(mimeType != null ? mimeType : "text/html",
						"UTF-8", inputStream);
			}

			return webResourceResponse;
		}

		public FileInputStream loadFileFromStorage(String url) {
			FileInputStream fileInputStream = null;
			String strTempUrl = "" ;
			if(url.contains(CACHE_HTTP_KEY)){
				strTempUrl = url.substring(CACHE_HTTP_KEY.length()-1);
			}else{
				strTempUrl = url ;
			}
			
			String localFilePath = WebLocalCacheManager.getInstance().getWebCachePath()+ strTempUrl;
			File loadFile = new File(localFilePath);
			if (loadFile.exists()) {
				try {
					fileInputStream = new FileInputStream(loadFile);
				} catch (FileNotFoundException e) {
					MyLog.error(WebLocalCacheManager.class, "error", e);
					e.printStackTrace();
				}
			}
			return fileInputStream;
		}

	}
}
