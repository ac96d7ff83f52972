/*
 * Downloads an APK in the background, then asks the system to open it. doInBackground empties the
 * download folder, streams the first string parameter as a URL into selmetra.apk there, and
 * returns STATUS_SUCCESS or STATUS_FAILURE. onPostExecute clears the running flag, then either
 * starts an ACTION_VIEW intent on the saved file or shows a failure toast. mIsTasking and
 * mDownFile are static, so all instances share them and they outlive each task.
 */
package com.selmetra.merchantclient.main.mine.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.selmetra.merchantclient.others.picture.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class TaskDownLoadApk extends AsyncTask<String, Integer, Integer> {
    /**
     * Set true when doInBackground starts and false only in onPostExecute; because it is static,
     * it reflects whichever instance ran last.
     */
    public static boolean mIsTasking = false;// 任务是否正在执行
    /**
     * Assigned only when the download returns without an exception; onPostExecute reads it only in
     * the success case.
     */
    public static File mDownFile;// 下载存放的文件对象
    private Context mContext;

    public TaskDownLoadApk(Context ctx) {

        this.mContext = ctx;
    }

    protected Integer doInBackground(String... params) {
        mIsTasking = true;
        try {
            File updateFile = createApkDownloadFile();// 1.下载前，检查文件是否存在，将原来文件删除，返回文件下载的新位置
            // Any exception, including an ArrayIndexOutOfBoundsException when execute got no
            // parameters, is caught below and becomes STATUS_FAILURE. Passing 0 makes the byte
            // count start from zero.
            mDownFile = downloadApkFile(params[0], updateFile, 0);// 2.下载文件
        } catch (Exception e) {
            // onProgressUpdate here only calls super, and this direct call is not made through
            // publishProgress.
            onProgressUpdate(NetStatusCode.STATUS_FAILURE,NetStatusCode.STATUS_FAILURE);
            return NetStatusCode.STATUS_FAILURE;
        }
        return NetStatusCode.STATUS_SUCCESS;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        mIsTasking = false;
        // doInBackground returns only these two codes, so no other case is needed.
        switch (result.intValue()) {
            case NetStatusCode.STATUS_SUCCESS:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The file URI is given the Android package-archive MIME type, so the system
                // offers an app that handles that type.
                intent.setDataAndType(Uri.parse("file://" + mDownFile.toString()), "application/vnd.android.package-archive");
                mContext.startActivity(intent);
                break;
            case NetStatusCode.STATUS_FAILURE:
                Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    /**
     * 创建下载apk的文件
     *
     * @return 下载apk的文件
     */
    private File createApkDownloadFile() {
        // 先删除SD卡下载目录中所有文件
        String filePath = "";
        // With no SDPATH, only a toast is posted and the method goes on.
        if (FileUtils.SDPATH != null) {
            filePath = FileUtils.SDPATH + File.separator + "selmetra/";
        } else {
            // This runs on the task's worker thread; a toast shows only from the main one.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "无SD卡", Toast.LENGTH_SHORT).show();
                }
            });
        }

        File file = new File(filePath);// 从SD卡
        // 如果文件夹不存在
        if (!file.exists()) {
            file.mkdirs();// 创建此目录
        }
        File files[] = new File(filePath).listFiles();
        // listFiles returns null when the path is not a directory or cannot be read, so a null
        // result counts as zero entries and nothing is deleted.
        int count = files == null ? 0 : files.length;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                // Every entry is removed, not only an older APK; a directory that is not empty
                // stays, because File.delete fails on it.
                files[i].delete();
            }
        }
        // The file name is fixed, so each download takes the place of the last one in the cleared
        // folder.
        File apkFile = new File(filePath, "selmetra.apk");
        return apkFile;
    }

    /**
     * 下载apk到指定文件
     *
     * @param preProgress 断点续传时，可以传递一个参数，用于断点续传
     * @return 下载后的文件
     */
    private File downloadApkFile(String downLoadUrl, File updateFile,
                                 int preProgress)
            throws MalformedURLException, IOException,
            ProtocolException, FileNotFoundException {
        InputStream instream = null;
        BufferedInputStream bufferedInputStream = null;
        FileOutputStream fileOutputStream = null;
        byte[] buf = new byte[1024];
        int len;
        int endProgress;// 服务器端response的数据大小
        int currProgress = preProgress;// 已经保存下的数据量
        int refresh = 1;
        URL url = new URL(downLoadUrl);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setAllowUserInteraction(true);
        // The connect timeout is 60 s; the read timeout is 20 s of waiting for data on each read.
        httpURLConnection.setConnectTimeout(1000 * 60);
        httpURLConnection.setReadTimeout(1000 * 20);
        httpURLConnection.setRequestProperty("Accept-Charset", "utf-8");
        httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        httpURLConnection.connect();
        // Any final status other than 200 goes to the else branch and ends in an IOException,
        // which doInBackground reports as STATUS_FAILURE.
        if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            endProgress = httpURLConnection.getContentLength();
            instream = httpURLConnection.getInputStream();
            bufferedInputStream = new BufferedInputStream(instream);
            fileOutputStream = new FileOutputStream(updateFile);
            // A length of -1 is unknown (a chunked reply): read until the stream ends.
            while (endProgress < 0 || currProgress < endProgress) {
                len = bufferedInputStream.read(buf, 0, 1024);
                if (len == (-1)) {
                    break;
                }
                fileOutputStream.write(buf, 0, len);
                //已下载的数量
                currProgress += len;
                //计算百分比
                int loadedSize = (currProgress * 100) / endProgress;
                // Starting from 0, currProgress equals len only after the first chunk, so this
                // reports once at the start.
                if (currProgress == len) {
                    onProgressUpdate(NetStatusCode.CLIENT_DOWN_LOADING, loadedSize);
                } else if ((currProgress / 1024) == (((endProgress / 1024) / 50) * refresh)) {
                    refresh++;
                    onProgressUpdate(NetStatusCode.CLIENT_DOWN_LOADING, loadedSize);
                } else if (currProgress == endProgress) {
                    // Covers the last chunk, which reaches the total exactly.
                    onProgressUpdate(NetStatusCode.CLIENT_DOWN_LOADING, 100);
                }
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        } else {
            onProgressUpdate(NetStatusCode.STATUS_FAILURE, NetStatusCode.STATUS_FAILURE);
            httpURLConnection.disconnect();
            throw new IOException("download answered " + httpURLConnection.getResponseCode());
        }
        if (bufferedInputStream != null) {
            bufferedInputStream.close();
        }
        httpURLConnection.disconnect();
        return updateFile;
    }
}
