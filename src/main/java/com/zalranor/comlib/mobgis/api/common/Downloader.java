/*
 * Queues map tile downloads on a thread pool and reports each outcome to the main thread through a
 * Handler, which passes it on to an ICallback. DownloadTile adds the tile to two parallel pending
 * lists and submits a worker. The worker fetches the bytes with a blocking OkHttp call, stores
 * them on the tile, and posts message 1 for success or 0 for failure, keyed by tile name. The
 * handler finds the tile by name, fires the callback with a tag, and removes it from both lists.
 * setCallback should be called before downloads finish, or their results are dropped.
 */
package com.zalranor.comlib.mobgis.api.common;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalranor.comlib.mobgis.api.carto.layer.BaseTileInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Downloader {
    /**
     * Pool sizing: 8 core threads, up to 16 in all, idle extras kept 60 seconds, and a 32-slot
     * queue.
     */
    private static final int MAX_THREAD_SIZE = 16;
    private static final int THREAD_ALIVE_SECONDS = 60;
    private static final int ALIVE_THREAD_SIZE = 8;
    private static final int MAX_QUEUE_LENGTH = 32;
    /**
     * Static, so every Downloader instance shares one OkHttp client and its connection pool.
     */
    private static OkHttpClient m_OkHttpClient = new OkHttpClient();
    private ThreadPoolExecutor threadPool;
    /**
     * A tile is retried only while its failure count stays below this; with the default of 1, the
     * first failure is final.
     */
    public static int MAX_DOWNLOAD_TIME = 1;
    //刷新地图的间隔（按待下载瓦片数）
    public static int REFRESH_MAP_INTERVAL = 4;
    /**
     * Parallel to m_DownloadTileNameList: index i in both refers to the same pending tile, so
     * entries are always added and removed in pairs.
     */
    private List<BaseTileInfo> m_DownloadTilesList;
    private List<String> m_DownloadTileNameList;
    private ICallback m_Callback = null;

    public static final String Tag_Downloader_Fail = "Tag_Downloader_Fail";
    public static final String Tag_Downloader_Finish = "Tag_Downloader_Finish";
    public static final String Tag_Downloader_AllFinish = "Tag_Downloader_AllFinish";
    public static final String Tag_Downloader_FinishAndRefresh = "Tag_Downloader_FinishAndRefresh";

    @SuppressLint("HandlerLeak")
    private Handler m_Handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        // The tile name is used as the key because workers send only the name, not
                        // an index.
                        String tileName_Succ = msg.obj + "";
                        int fidx_Succ = m_DownloadTileNameList.indexOf(tileName_Succ);
                        if (fidx_Succ >= 0) {
                            BaseTileInfo tileinfo_Succ = m_DownloadTilesList.get(fidx_Succ);
                            if (tileinfo_Succ.TilesLayer != null) {
                                // A size of 1 means this is the last pending tile, so AllFinish
                                // replaces the ordinary finish tag.
                                if (m_DownloadTileNameList.size() == 1) {
                                    if (m_Callback != null)
                                        m_Callback.OnClick(Tag_Downloader_AllFinish, tileinfo_Succ);
                                } else {
                                    if (m_Callback != null) {
                                        // A refresh is asked for only when the pending count is a
                                        // multiple of REFRESH_MAP_INTERVAL; with 4 and 8 tiles
                                        // pending, the success that sees 8 gets FinishAndRefresh,
                                        // and the one that sees 7 gets Finish.
                                        if (m_DownloadTileNameList.size() % REFRESH_MAP_INTERVAL == 0) {
                                            m_Callback.OnClick(Tag_Downloader_FinishAndRefresh, tileinfo_Succ);
                                        } else {
                                            m_Callback.OnClick(Tag_Downloader_Finish, tileinfo_Succ);
                                        }

                                    }
                                }
                            }
                            // Removal happens even when TilesLayer is null and no callback fired,
                            // so the pending count still falls.
                            m_DownloadTileNameList.remove(fidx_Succ);
                            m_DownloadTilesList.remove(fidx_Succ);
                        }
                        break;
                    case 0://fail
                        String tileName = msg.obj + "";
                        int fidx = m_DownloadTileNameList.indexOf(tileName);
                        if (fidx >= 0) {
                            if (m_Callback != null) {
                                BaseTileInfo tileinfo_Fail = m_DownloadTilesList.get(fidx);
                                m_Callback.OnClick(Tag_Downloader_Fail, tileinfo_Fail);
                            }
                            m_DownloadTileNameList.remove(fidx);
                            m_DownloadTilesList.remove(fidx);
                        }
                        break;
                }
            } catch (Exception ex) {
            }
        }
    };

    public Downloader() {
        // Values below 1 are reset to 10.
        if (APISetting.MapTile_Download_ThreadCount < 1) {
            APISetting.MapTile_Download_ThreadCount = 10;
        }
        // When 16 threads are busy and 32 tasks are queued, DiscardOldestPolicy drops the oldest
        // queued task silently, so no message is posted for that tile.
        threadPool = new ThreadPoolExecutor(ALIVE_THREAD_SIZE, MAX_THREAD_SIZE, THREAD_ALIVE_SECONDS, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(MAX_QUEUE_LENGTH), new ThreadPoolExecutor.DiscardOldestPolicy());
        m_DownloadTilesList = new ArrayList<>();
        m_DownloadTileNameList = new ArrayList<>();
    }

    public void setCallback(ICallback clk) {
        m_Callback = clk;
    }

    /**
     * Returns true when a task was submitted, false when the tile is already pending with data or
     * submission threw.
     */
    public boolean DownloadTile(BaseTileInfo tile) {
        return newSyncOkHttpDownload(tile);
    }


    /**
     * Same flow as newSyncOkHttpDownload, but it fetches with HttpURLConnection through
     * downloadFile and resubmits on failure without checking the result.
     */
    private boolean oldDownload(BaseTileInfo tile) {
        try {
            String tileName = tile.GetTileName();
            int fidx = m_DownloadTileNameList.indexOf(tileName);
            if (fidx < 0 || (tile.getData() == null)) {
                Runnable rb = new Runnable() {
                    @Override
                    public void run() {
                        if (downloadFile(tile)) {// download success
                            Message message = new Message();
                            message.what = 1;
                            message.obj = tile.GetTileName();
                            m_Handler.sendMessage(message);
                        } else {//download failed
                            tile.HasDownloadTime++;

                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            if (tile.HasDownloadTime < MAX_DOWNLOAD_TIME) {
                                DownloadTile(tile);
                            } else {
                                Message message = new Message();
                                message.what = 0;
                                message.obj = tile.GetTileName();
                                m_Handler.sendMessage(message);
                            }
                        }

                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                };
                if (fidx < 0) {
                    m_DownloadTileNameList.add(tileName);
                    m_DownloadTilesList.add(tile);
                }

                threadPool.execute(rb);
                return true;
            }
        } catch (Exception ex) {
            Common.LogE("Downloader-DownloadTile", ex.getLocalizedMessage());
        }
        return false;
    }

    /**
     * Returns true only after storing a non-empty body on the tile. A false return after
     * HasDownloadTime is forced to MAX_DOWNLOAD_TIME means the caller will not retry.
     */
    private boolean downloadFile(BaseTileInfo tile) {
        try {
            URL url = new URL(tile.Url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            if (conn.getResponseCode() == 200) {
                try {
                    conn.connect();

                    InputStream is = conn.getInputStream();
                    int size = conn.getContentLength();
                    // Accepts declared lengths from 10 bytes to 10,000,000 bytes; an unknown
                    // length (-1) also falls below 10 and is rejected.
                    if (size > (10 * 1000 * 1000) || size < 10) { // 10 bytes - 10M, ignore others
                        tile.HasDownloadTime = MAX_DOWNLOAD_TIME; // force to max
                        try {
                            // Waits one second before the rejection is returned.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        return false;
                    }

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] byteBuffer = new byte[4096];
                    int len;
                    while ((len = is.read(byteBuffer)) > 0) {
                        baos.write(byteBuffer, 0, len);
                    }


                    if (baos.size() > 0) {
                        byte[] data = baos.toByteArray();
                        baos.close();
                        is.close();
                        tile.setData(data);
                        return true;
                    } else {
                        if (is != null) {
                            is.close();
                        }

                        baos.close();
                        return false;
                    }
                } finally {
                    conn.disconnect();
                }
            }
        } catch (FileNotFoundException e) {
            // A FileNotFoundException also sets the count to the limit, so the tile is reported
            // failed instead of retried.
            tile.HasDownloadTime = MAX_DOWNLOAD_TIME; // force to max
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private boolean newSyncOkHttpDownload(BaseTileInfo tile) {
        try {
            String tileName = tile.GetTileName();
            int fidx = m_DownloadTileNameList.indexOf(tileName);
            // A tile already pending is submitted again only while it still has no data; its list
            // entries are not duplicated.
            if (fidx < 0 || (tile.getData() == null)) {
                Runnable rb = new Runnable() {
                    @Override
                    public void run() {
                        // Runs on a pool thread, so the result reaches the pending lists only
                        // through m_Handler.
                        if (syncOkHttpDownloadFile(tile)) {// download success
                            Message message = new Message();
                            message.what = 1;
                            message.obj = tile.GetTileName();
                            m_Handler.sendMessage(message);
                        } else {//download failed
                            // Example with MAX_DOWNLOAD_TIME 3: failures take the count to 1 and
                            // 2, each followed by a resubmission; the third makes it 3, which is
                            // not below 3, so message 0 is sent.
                            tile.HasDownloadTime++;

                            // The 500 ms pause spaces out retries against the same server.
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            if (tile.HasDownloadTime < MAX_DOWNLOAD_TIME && DownloadTile(tile)) {
                                // Resubmitted through DownloadTile, which queues a fresh task for
                                // the still-pending tile; if that fails, the tile is reported failed.
                            } else {
                                Message message = new Message();
                                message.what = 0;
                                message.obj = tile.GetTileName();
                                m_Handler.sendMessage(message);
                            }
                        }

                        try {
                            // Every worker holds its thread 200 ms after finishing, which limits
                            // how quickly one thread takes on the next tile.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                };
                if (fidx < 0) {
                    m_DownloadTileNameList.add(tileName);
                    m_DownloadTilesList.add(tile);
                }

                // After cancelTasks, threadPool is null, so this throws; the catch below logs it
                // and the method returns false.
                threadPool.execute(rb);

                return true;
            }
        } catch (Exception ex) {
            Common.LogE("Downloader-DownloadTile", ex.getLocalizedMessage());
        }
        return false;
    }

    /**
     * Asynchronous form: any response, whatever its status, is posted as success, and the body is
     * never read or stored on the tile.
     */
    private boolean newDownload(BaseTileInfo tile) {

        String tileName = tile.GetTileName();
        int fidx = m_DownloadTileNameList.indexOf(tileName);
        if (fidx < 0) {
            m_DownloadTileNameList.add(tileName);
            m_DownloadTilesList.add(tile);
            Request request = new Request.Builder()
                    .url(tile.Url)
                    .build();
            m_OkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                Message message;

                @Override
                public void onFailure(Call call, IOException e) {
                    message = new Message();
                    message.what = 0;
                    message.obj = tile.GetTileName();
                    m_Handler.sendMessage(message);
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    message = new Message();
                    message.what = 1;
                    message.obj = tile.GetTileName();
                    m_Handler.sendMessage(message);
                }
            });
            return true;
        }
        return false;
    }


    /**
     * Blocks the calling pool thread until the request completes; a non-200 status or an
     * IOException returns false, which starts the retry logic.
     */
    private boolean syncOkHttpDownloadFile(BaseTileInfo tile) {

        Request request = new Request.Builder()
                .url(tile.Url)
                .build();
        try {
            Response response = m_OkHttpClient.newCall(request).execute();
            try {
                if (response.code() != 200) {
                    Common.LogW(" tiandi mapserver Invalued respose", response.toString());
                    return false;
                }
                // The stream is read in 4096-byte chunks until read returns 0 or -1.
                InputStream is = response.body().byteStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] byteBuffer = new byte[4096];
                int len;
                while ((len = is.read(byteBuffer)) > 0) {
                    baos.write(byteBuffer, 0, len);
                }

                if (baos.size() > 0) {
                    byte[] data = baos.toByteArray();
                    baos.close();
                    is.close();
                    tile.setData(data);
                    return true;
                } else {
                    if (is != null) {
                        is.close();
                    }

                    baos.close();
                    // An empty body also returns true, but setData is never called, so the tile
                    // keeps whatever data it had before.
                    return true;
                }

            } finally {
                // 要记得关闭，否则会出错
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public int getCurrentDownloadCount() {
        // Counts tiles submitted but not yet removed by the handler on success or final failure.
        return m_DownloadTilesList.size();
    }


    /**
     * shutdownNow interrupts running workers and returns the queued tasks unrun, so their tiles
     * get no message and stay pending; the pool is not recreated.
     */
    public synchronized void cancelTasks() {
        if (threadPool != null) {
            threadPool.shutdownNow();
            threadPool = null;
        }
    }

    /**
     * Captured when the instance is built.
     */
    long startMili = System.currentTimeMillis();// 当前时间对应的毫秒数
    int currentTotalCount = 0;
}
