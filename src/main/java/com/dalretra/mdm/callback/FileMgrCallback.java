/*
 * Gives a WebView page file operations and reports each result back through a JavaScript callback
 * named FileMgr.<callback>. openFile and createFile register a File under the caller's request id
 * in a static map. readFile and writeFile then look the file up by that same id, so one of the
 * first two must run before them, and closeFile only drops the entry. Path-based operations
 * (delete, exists, real path) work on generalFilePath's result directly and never touch the map.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.FileUtils;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.StringUtil;
import com.dalretra.mdm.util.WebViewUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class FileMgrCallback extends BaseCallback {

    private static final String TAG = FileMgrCallback.class.getSimpleName();

    /**
     * Static, so ids are shared by every FileMgrCallback instance, and registering an id a second
     * time replaces the earlier File.
     */
    private static Map<Integer, File> fileMap = new HashMap<Integer, File>();

    public FileMgrCallback(Context context, WebView webView) {
        super(context, webView);
    }

    /**
     * 打开文件
     * 
     * @param reqId 请求ID
     * @param filePath 目标文件的路径
     * @param mode 对文件的操作模式
     * 
     */
    public void openFile(int reqId, String filePath, int mode) {

        // With an empty path nothing happens, not even an error callback.
        if (!TextUtils.isEmpty(filePath)) {
            filePath = FileUtils.generalFilePath(filePath);

            File file = new File(filePath);
            // 目标文件不存在
            if (!file.exists()) {
                // Failure uses response code 2 with error code 1, and success uses 2 with 0.
                WebViewUtil.executeJS(getFileScript(reqId, "cbOpenFile",
                        2, 1),
                        currentWebView);
                LogUtil.d(TAG, "打开文件出错，文件不存在！");
            } else {
                WebViewUtil.executeJS(getFileScript(reqId, "cbOpenFile",
                        2, 0),
                        currentWebView);
                // Only existing paths are registered, and a directory also passes exists(), so it
                // can be registered too.
                fileMap.put(reqId, file);
            }
        }
    }

    /**
     * Numeric variant: the error code goes in unquoted, e.g. (5,"cbOpenFile",2,0) gives prefix +
     * "FileMgr.cbOpenFile(5,2,0)".
     */
    private String getFileScript(int reqId, String callback, int responseCode, int errorCode) {
        return Constants.JS_OBJECT_PREFIX + "FileMgr." + callback + "(" + reqId + "," + responseCode + ","
                + errorCode + ")";
    }
    
    /**
     * Content variant: the third argument is wrapped in single quotes as a JavaScript string.
     */
    private String getFileScript(int reqId, String callback, int responseCode, String content) {
        return Constants.JS_OBJECT_PREFIX + "FileMgr." + callback + "(" + reqId + "," + responseCode + ",'"
                + content + "')";
    }

    /**
     * 读取文件
     * 
     * @param reqId 请求id
     * @param length 长度，为-1时读取全部
     */
    public void readFile(int reqId, int length) {
        // Accepts any non-negative length or -1, and anything below -1 is only logged.
        if (length >= 0 || length == -1) {
            File file = fileMap.get(reqId);
            // For -1 the 1024-byte buffer is a placeholder that is replaced once the stream is
            // open.
            int readLength = length == -1 ? 1024 : length;
            byte[] buffer = new byte[readLength];
            int count = 0;
            FileInputStream fis = null;
            BufferedInputStream bis = null;
            if (file != null) {
                try {
                    fis = new FileInputStream(file);
                    if (length == -1) {
                        // available() on a freshly opened FileInputStream estimates the bytes
                        // left, so for -1 the buffer is sized to the whole file.
                        readLength = fis.available();
                        buffer = new byte[readLength];
                    }
                    bis = new BufferedInputStream(fis);
                    // A single read call fills at most the buffer and returns -1 for an empty
                    // file. A length of 0 reads nothing and returns 0.
                    count = bis.read(buffer);
                } catch (IOException e) {
                    e.printStackTrace();
                    WebViewUtil.executeJS(getFileScript(reqId, "cbReadFile", 2, 1), currentWebView);
                    return;
                } finally {
                    try {
                        if (fis != null) {
                            fis.close();
                        }
                        if (bis != null) {
                            bis.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // The id was never registered through openFile or createFile, so the error
                // callback is sent.
                WebViewUtil.executeJS(getFileScript(reqId, "cbReadFile", 2, 1), currentWebView);
                return;
            }

            // Success uses response code 0 with the text as content. Math.max turns a count of -1
            // into 0, so an empty file sends an empty string.
            WebViewUtil.executeJS(
                    getFileScript(reqId, "cbReadFile", 0,
                            StringUtil.checkJsonStr(EncodingUtils.getString(buffer, 0, Math.max(count, 0), "utf-8"))), currentWebView);
        } else {
            LogUtil.d(TAG, "传入的文件长度参数小于-1");
        }
    }

    /**
     * 关闭文件
     * 
     * @param fileId 文件指针
     */
    public void closeFile(int fileId) {

        // Only forgets the id; no stream is held between calls, so there is nothing to close, and
        // no callback is sent.
        try {
            fileMap.remove(fileId);
        } catch (Exception e) {
            LogUtil.e(TAG, "Key:" + fileId + "对应的File不存在");
        }
    }

    /**
     * 写文件
     * 
     * @param fileId 文件指针
     * @param writeType 写文件的类型（如有些文件是添加写，有些是覆盖写）
     * @param content 写入的内容
     */
    public void writeFile(int fileId, int writeType, String content) {
        // No JavaScript callback is sent on any path, success or failure.
        InputStream is = null;
        RandomAccessFile raf = null;
        try {
            File targetFile = fileMap.get(fileId);
            if (targetFile == null) {
                LogUtil.d(TAG, "写文件出错，目标文件不存在！");
                return;
            }
            is = new FileInputStream(targetFile);
            // The target comes from the map, so it already exists; "rw" opens it for both reading
            // and writing.
            raf = new RandomAccessFile(targetFile, "rw");
            // 添加文本方式
            if (writeType == 1) {
                // The input stream is at position 0, so available() gives the file's length and
                // the write lands at the end; for example, with a 10-byte file, writing starts at
                // offset 10.
                raf.seek(is.available());
            } else {
                // Any writeType other than 1 truncates the file to zero bytes first, so the
                // content replaces everything.
                raf.setLength(0);
            }
            // getBytes() with no argument encodes using the platform default charset.
            raf.write(content.getBytes());

        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.d(TAG, "写文件失败！");
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.d(TAG, "写文件失败！");
            }
        }

    }

    /**
     * 创建单个文件
     * 
     * @param reqId 请求id
     * @param filePath 文件路径
     */
    public void createFile(int reqId, String filePath) {
        // Unlike openFile, an empty path here does send the failure callback.
        if (TextUtils.isEmpty(filePath)) {
            LogUtil.d(TAG, "文件路径为空！");
            WebViewUtil.executeJS(getFileScript(reqId, "cbCreateFile", 2,
                    1), currentWebView);
        } else {
            filePath = FileUtils.generalFilePath(filePath);

            File file = new File(filePath);
            // A file that already exists is reported as a failure and is not registered under the
            // request id.
            if (file.exists()) {

                WebViewUtil.executeJS(getFileScript(reqId, "cbCreateFile",
                        2, 1),
                        currentWebView);
                LogUtil.d(TAG, "创建单个文件" + filePath + "失败，目标文件已存在！");
                return;
            }
            // Checked after normalization, so the trailing separator is tested on
            // generalFilePath's result.
            if (filePath.endsWith(File.separator)) {
                WebViewUtil.executeJS(getFileScript(reqId, "cbCreateFile",
                        2, 1),
                        currentWebView);
                LogUtil.d(TAG, "创建单个文件" + filePath + "失败，目标不能是目录！");
                return;
            }
            // 判断文件所在目录是否存在
            if (!file.getParentFile().exists()) {
                // 如果目标文件所在的目录不存在，则创建父目录
                LogUtil.d(TAG, "目标文件所在路径不存在，准备创建。。。");
                // mkdirs creates every missing ancestor, and a false result ends the call with the
                // failure callback.
                if (!file.getParentFile().mkdirs()) {

                    WebViewUtil.executeJS(getFileScript(reqId, "cbCreateFile",
                            2, 1),
                            currentWebView);
                    LogUtil.d(TAG, "创建目录文件所在的目录失败！");
                    return;
                }
            }
            // 创建目标文件
            try {
                // createNewFile returns false if the file appeared after the earlier exists()
                // check, and that case gets the failure callback.
                if (file.createNewFile()) {
                    // Registering the new file lets readFile and writeFile use the same request id
                    // without a separate openFile.
                    fileMap.put(reqId, file);

                    WebViewUtil.executeJS(getFileScript(reqId, "cbCreateFile",
                            2, 0),
                            currentWebView);
                    LogUtil.d(TAG, "创建单个文件" + filePath + "成功！");
                } else {

                    WebViewUtil.executeJS(getFileScript(reqId, "cbCreateFile",
                            2, 1),
                            currentWebView);
                    LogUtil.d(TAG, "创建单个文件" + filePath + "失败！");
                }
            } catch (IOException e) {
                e.printStackTrace();
                WebViewUtil.executeJS(getFileScript(reqId, "cbCreateFile",
                        2, 1),
                        currentWebView);
                LogUtil.d(TAG, "创建单个文件" + filePath + "失败！");
            }
        }
    }

    /**
     * 创建单个目录
     * 
     * @param reqId 请求id
     * @param dirPath 目录路径
     */
    public void createDir(int reqId, String dirPath) {
        // An empty path is only logged here, with no callback, unlike createFile.
        if (TextUtils.isEmpty(dirPath)) {
            LogUtil.d(TAG, "文件夹路径为空！");
        } else {
            dirPath = FileUtils.generalFilePath(dirPath);
            File file = new File(dirPath);
            if (file.exists()) {

                WebViewUtil.executeJS(getFileScript(reqId, "cbCreateDir",
                        2, 1),
                        currentWebView);
                LogUtil.d(TAG, "创建目录" + dirPath + "失败，目标目录已存在！");
                return;
            }
            // 路径末尾补上分隔符
            if (!dirPath.endsWith(File.separator)) {
                dirPath = dirPath + File.separator;
            }

            // mkdirs also creates any missing parent directories, and returns false if creation
            // fails.
            if (file.mkdirs()) {
                WebViewUtil.executeJS(getFileScript(reqId, "cbCreateDir",
                        2, 0),
                        currentWebView);
                LogUtil.d(TAG, "创建目录" + dirPath + "成功！");
            } else {
                WebViewUtil.executeJS(getFileScript(reqId, "cbCreateDir",
                        2, 1),
                        currentWebView);
                LogUtil.d(TAG, "创建目录" + dirPath + "失败！");
                return;
            }
        }
    }

    /**
     * 获取指定文件的绝对路径
     * 
     * @param filePath 文件路径
     */
    public void getFileRealPath(String filePath) {
        // The path sent back is the one from generalFilePath, escaped by checkJsonStr. It uses
        // request id 0 and response code 0, and a missing file is only logged.
        filePath = FileUtils.generalFilePath(filePath);
        File file = new File(filePath);
        if (!file.exists()) {
            LogUtil.d(TAG, "文件不存在，获取文件绝对路径出错！");

        } else {
            WebViewUtil.executeJS(getFileScript(0, "cbGetFileRealPath",
                    0, StringUtil.checkJsonStr(filePath)), currentWebView);
        }
    }

    /**
     * 根据文件路径删除文件
     * 
     * @param filePath 文件路径
     */
    public void deleteFileByPath(String filePath) {
        // Normalization runs before the emptiness check, so it is generalFilePath's result that is
        // tested.
        filePath = FileUtils.generalFilePath(filePath);

        if (TextUtils.isEmpty(filePath)) {
            LogUtil.d(TAG, "删除文件出错，文件路径为空!");

            WebViewUtil.executeJS(getFileScript(0, "cbDeleteFileByPath",
                    2, 1),
                    currentWebView);
        } else {
            File file;
            try {
                file = new File(filePath);
                if (!file.exists()) {
                    LogUtil.d(TAG, "删除文件失败，文件不存在！");

                    WebViewUtil.executeJS(getFileScript(0, "cbDeleteFileByPath",
                            2, 1),
                            currentWebView);
                    return;
                }
                // A false return from delete is turned into an exception so that the catch below
                // sends the single failure callback.
                if (!file.delete()) {
                    throw new IOException("删除文件失败：" + filePath);
                }

            } catch (Exception e) {
                e.printStackTrace();
                WebViewUtil.executeJS(getFileScript(0, "cbDeleteFileByPath",
                        2, 1),
                        currentWebView);
                return;
            }
            // Every outcome of this method reports with request id 0, so the page cannot tell
            // concurrent deletes apart.
            WebViewUtil.executeJS(getFileScript(0, "cbDeleteFileByPath",
                    2, 0),
                    currentWebView);
        }
    }

    /**
     * 判断文件是否存在
     * 
     * @param fileId 文件指针
     * @param filePath 文件路径
     */
    public void isFileExistByPath(int fileId, String filePath) {
        // The error-code slot carries 1 when the path exists and 0 when it does not, always with
        // response code 2.
        filePath = FileUtils.generalFilePath(filePath);
        File file = new File(filePath);
        boolean exist = file.exists();
        WebViewUtil.executeJS(
                getFileScript(fileId, "cbIsFileExistByPath",
                        2, exist ? 1 : 0), currentWebView);
    }
    
    /**
     * Convenience overload that reports with request id 0.
     */
    public void isFileExistByPath(String path){
        isFileExistByPath(0, path);
    }

}
