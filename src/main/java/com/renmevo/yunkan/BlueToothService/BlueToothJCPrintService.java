/*
 * Drives a label printer SDK (JCPrintApi) over Bluetooth. One SDK instance is created lazily and
 * given a connection callback that saves the last connected address and device name in the app's
 * shared preferences, then forwards status to a BlueToothPrintCallBack owner. In startPrint the
 * SDK pulls data through onBufferFree: each request draws labels from the JCPrintModel list
 * (layout picked by iPrintType), stores their label JSON in jsonList and the print settings in
 * infoList, and commits a slice of both. Progress, errors and completion return through
 * PrintCallback and are relayed to the owner. The SDK is initialised with whatever Application
 * setApplication stored when getJcapi is first called; later changes are not passed on.
 */
package com.renmevo.yunkan.BlueToothService;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.util.LogUtil;
import com.gengcon.www.jcprintersdk.JCPrintApi;
import com.gengcon.www.jcprintersdk.callback.Callback;
import com.gengcon.www.jcprintersdk.callback.PrintCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BlueToothJCPrintService {

    /**
     * Created on the first getJcapi call and kept afterwards, including after closePrint.
     */
    private JCPrintApi mApiV3;
    /**
     * Number of labels in the current job, taken from the list size in startPrint; it bounds data
     * generation and marks the last page in onProgress.
     */
    private int pageCount;
    /**
     * Both are reset by startPrint; once either is set, onBufferFree stops committing data for the
     * rest of the job.
     */
    private boolean isError, isCancel;
    private Application application;
    //打印类型：1 多行，2 单行
    private int iPrintType;
    //当前选择的设备
    private PrintDeviceInfo currentPrintDeviceInfo;
    private BlueToothPrintCallBack blueToothPrintCallBack;
    /**
     * Labels of the current job, indexed by page number in the generate methods.
     */
    private ArrayList<JCPrintModel> PrintList;
    //打印机上一次连接的mac和设备名
    private final String LastDeviceAddress = "LastDeviceAddress";
    private final String LastDeviceName = "LastDeviceName";
    private Context mContext;

    public BlueToothJCPrintService(BlueToothPrintCallBack mBlueToothPrintCallBack, Context mContext) {
        this.blueToothPrintCallBack = mBlueToothPrintCallBack;
        this.mContext = mContext;
    }

    public void setCurrentPrintDeviceInfo(PrintDeviceInfo model) {
        this.currentPrintDeviceInfo = model;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setiPrintType(int iPrintType) {
        this.iPrintType = iPrintType;
    }

    /**
     * Lazily builds the SDK. The first call fetches the singleton, registers the connection
     * callback, inits it with the stored Application, sets default image processing and enables
     * SDK logging. Later calls return the same instance without repeating any of this.
     */
    public JCPrintApi getJcapi() {
        if (mApiV3 == null) {
            mApiV3 = JCPrintApi.getInstance(null);
            // The callback is registered before init, so connection events raised from then on
            // reach it.
            mApiV3.setCallBack(callback);
            mApiV3.init(application);
            mApiV3.initImageProcessingDefault("", "");
            JCPrintApi.setLog(true);
        }
        return mApiV3;
    }


    /**
     * Does nothing when no address is saved (null or empty). Otherwise it tells the owner a
     * connection is starting and opens the saved address; the result arrives in onConnectSuccess
     * or onDisConnect.
     */
    public void autoConnectLastDevice(Application application) {
        String lastDevice = mContext.getSharedPreferences(mContext.getResources().getString(R.string.app_name), Context.MODE_PRIVATE).getString(LastDeviceAddress, null);
        if (!TextUtils.isEmpty(lastDevice)) {
            blueToothPrintCallBack.startConnect();
            getJcapi().openPrinterByAddress(lastDevice);
        }
    }

    /**
     * Resets the flags and both buffers, then starts an SDK job whose data is supplied on demand
     * in onBufferFree. An empty list gives pageCount 0, so no data is ever generated.
     */
    public void startPrint(ArrayList<JCPrintModel> list) {
        isError = false;
        isCancel = false;
        jsonList.clear();
        infoList.clear();
        PrintList = list;
        pageCount = list.size();
        // One-element arrays act as mutable holders, because the anonymous callback can capture
        // only effectively final locals but must update the count across calls.
        final int[] totalPrinted = {pageCount};
        final int[] generatedPrintDataPageCount = {0};
        getJcapi().setTotalQuantityOfPrints(totalPrinted[0]);
        getJcapi().startPrintJob(2, 1, 1, new PrintCallback() {
            @Override
            public void onProgress(int currentPage, int totalPages, HashMap<String, Object> hashMap) {
                //打印进度
                blueToothPrintCallBack.printProcess(currentPage);
                // The job is ended only when progress reaches the last label and totalPages equals
                // quantity. Quantity is the printQuantity parsed from the last built print info,
                // which is 1 here. Example: with 3 labels, only onProgress(3, 1) ends the job.
                if (currentPage == pageCount && totalPages == quantity) {
                    //全部打印完成，结束打印
                    boolean enjob = getJcapi().endJob();
                    // printEndComplete goes to the owner whether endJob succeeds or not; a false
                    // result is only logged.
                    if (!enjob) {
                        LogUtil.e("打印结束失败");
                        blueToothPrintCallBack.printEndComplete();
                    } else {
                        blueToothPrintCallBack.printEndComplete();
                    }
                }

            }

            @Override
            public void onError(int errorCode, int printState) {
                //打印机返回的状态和错误提示
                isError = true;
                // Codes outside 1..31 leave msg empty, and the toast is still shown. This path
                // sets isError and reports the message through blueToothPrintCallBack.printError.
                String msg = "";
                switch (errorCode) {
                    case 1:
                        msg = "盒盖打开";
                        break;
                    case 2:
                        msg = "缺纸";
                        break;
                    case 3:
                        msg = "电量不足";
                        break;
                    case 4:
                        msg = "电池异常";
                        break;
                    case 5:
                        msg = "手动停止";
                        break;
                    case 6:
                        msg = "数据错误";
                        break;
                    case 7:
                        msg = "温度过高";
                        break;
                    case 8:
                        msg = "出纸异常";
                        break;
                    case 9:
                        msg = "正在打印";
                        break;
                    case 10:
                        msg = "没有检测到打印头";
                        break;
                    case 11:
                        msg = "环境温度过低";
                        break;
                    case 12:
                        msg = "打印头未锁紧";
                        break;
                    case 13:
                        msg = "未检测到碳带";
                        break;
                    case 14:
                        msg = "不匹配的碳带";
                        break;
                    case 15:
                        msg = "用完的碳带";
                        break;
                    case 16:
                        msg = "不支持的纸张类型";
                        break;
                    case 17:
                        msg = "纸张类型设置失败";
                        break;
                    case 18:
                        msg = "打印模式设置失败";
                        break;
                    case 19:
                        msg = "设置浓度失败";
                        break;
                    case 20:
                        msg = "写入rfid失败";
                        break;
                    case 21:
                        msg = "边距设置失败";
                        break;
                    case 22:
                        msg = "通讯异常";
                        break;
                    case 23:
                        msg = "打印机连接断开";
                        break;
                    case 24:
                        msg = "画板参数错误";
                        break;
                    case 25:
                        msg = "旋转角度错误";
                        break;
                    case 26:
                        msg = "json参数错误";
                        break;
                    case 27:
                        msg = "出纸异常(B3S)";
                        break;
                    case 28:
                        msg = "检查纸张类型";
                        break;
                    case 29:
                        msg = "RFID标签未进行写入操作";
                        break;
                    case 30:
                        msg = "不支持浓度设置";
                        break;
                    case 31:
                        msg = "不支持的打印模式";
                        break;
                }
                // The message is shown as a short toast on the Application context and handed to
                // the owner. endJob is not called here; only further commits stop, via isError.
                Toast.makeText(application, msg, Toast.LENGTH_SHORT).show();
                blueToothPrintCallBack.printError(msg);
            }

            @Override
            public void onCancelJob(boolean isCancelSuccess) {
                //取消打印
                isCancel = true;
            }

            @Override
            public void onBufferFree(int bufferPageCount, int perCommitPageCount) {
                //下发打印数据
                if (isError || isCancel) {
                    return;
                }
                // Requests reporting more buffered pages than the job holds are ignored.
                if (bufferPageCount > pageCount) {
                    return;
                }
                // The counter holds how many pages are already committed. Pages from 0 to
                // pageCount-1 sit in jsonList in order because the first request of a job builds
                // every page from index 0, so list index equals page number. This holds for print
                // types 1 and 2.
                if (generatedPrintDataPageCount[0] < pageCount) {
                    // When fewer pages remain than one commit takes, all of them go in a single
                    // commit. Example: 7 labels, 5 committed, perCommitPageCount 3, so 2 < 3 and
                    // entries 5 to 6 are committed, leaving the counter at 7.
                    if (pageCount - generatedPrintDataPageCount[0] < perCommitPageCount) {
                        if (iPrintType == 1) {
                            // Print settings for every label: orientation 90, zero margins and
                            // offsets, printQuantity 1, width 80 and height 50 (the same size
                            // drawEmptyLabel uses), and an empty epc. The same text is used in all
                            // four calls, and getPrintQuantity reads printQuantity back from it.
                            generateMultiPagePrintData(generatedPrintDataPageCount[0], pageCount, "{" +
                                    "  \"printerImageProcessingInfo\": {" +
                                    "    \"orientation\": 90," +
                                    "    \"margin\": [" +
                                    "      0," +
                                    "      0," +
                                    "      0," +
                                    "      0" +
                                    "    ]," +
                                    "    \"printQuantity\": " + 1 + "," +
                                    "   \"horizontalOffset\": 0," +
                                    "    \"verticalOffset\": 0," +
                                    "    \"width\": " + 80 + "," +
                                    "    \"height\": " + 50 + "," +
                                    "     \"epc\": \"\"" +
                                    "  }" +
                                    "}");
                        } else if (iPrintType == 2) {
                            generateSinglePagePrintData(generatedPrintDataPageCount[0], pageCount, "{" +
                                    "  \"printerImageProcessingInfo\": {" +
                                    "    \"orientation\": 90," +
                                    "    \"margin\": [" +
                                    "      0," +
                                    "      0," +
                                    "      0," +
                                    "      0" +
                                    "    ]," +
                                    "    \"printQuantity\": " + 1 + "," +
                                    "   \"horizontalOffset\": 0," +
                                    "    \"verticalOffset\": 0," +
                                    "    \"width\": " + 80 + "," +
                                    "    \"height\": " + 50 + "," +
                                    "     \"epc\": \"\"" +
                                    "  }" +
                                    "}");
                        }
                        // Both lists are sliced with the same bounds, so each label JSON is paired
                        // with its print settings.
                        getJcapi().commitData(jsonList.subList(generatedPrintDataPageCount[0], pageCount), infoList.subList(generatedPrintDataPageCount[0], pageCount));
                        //打印需要打印的数量
                        generatedPrintDataPageCount[0] = pageCount;

                    } else {
                        // A full batch: labels are built for all remaining pages and appended, but
                        // only the next perCommitPageCount entries are committed. Example: 7
                        // labels, perCommitPageCount 3; the first request builds pages 0 to 6 and
                        // commits 0 to 2, the next commits 3 to 5.
                        if (iPrintType == 1) {
                            generateMultiPagePrintData(generatedPrintDataPageCount[0], pageCount, "{" +
                                    "  \"printerImageProcessingInfo\": {" +
                                    "    \"orientation\": 90," +
                                    "    \"margin\": [" +
                                    "      0," +
                                    "      0," +
                                    "      0," +
                                    "      0" +
                                    "    ]," +
                                    "    \"printQuantity\": " + 1 + "," +
                                    "   \"horizontalOffset\": 0," +
                                    "    \"verticalOffset\": 0," +
                                    "    \"width\": " + 80 + "," +
                                    "    \"height\": " + 50 + "," +
                                    "     \"epc\": \"\"" +
                                    "  }" +
                                    "}");
                        } else if (iPrintType == 2) {
                            generateSinglePagePrintData(generatedPrintDataPageCount[0], pageCount, "{" +
                                    "  \"printerImageProcessingInfo\": {" +
                                    "    \"orientation\": 90," +
                                    "    \"margin\": [" +
                                    "      0," +
                                    "      0," +
                                    "      0," +
                                    "      0" +
                                    "    ]," +
                                    "    \"printQuantity\": " + 1 + "," +
                                    "   \"horizontalOffset\": 0," +
                                    "    \"verticalOffset\": 0," +
                                    "    \"width\": " + 80 + "," +
                                    "    \"height\": " + 50 + "," +
                                    "     \"epc\": \"\"" +
                                    "  }" +
                                    "}");
                        }

                        getJcapi().commitData(jsonList.subList(generatedPrintDataPageCount[0], generatedPrintDataPageCount[0] + perCommitPageCount), infoList.subList(generatedPrintDataPageCount[0], generatedPrintDataPageCount[0] + perCommitPageCount));
                        // Moves the counter past the slice just committed.
                        generatedPrintDataPageCount[0] += perCommitPageCount;
                    }
                }
            }

            @Override
            public void onError(int i) {
            }
        });
    }

    /**
     * Starts at 1 and is overwritten by getPrintQuantity for each built label. It becomes 0 if the
     * settings text cannot be parsed.
     */
    private int quantity = 1;

    /**
     * Parallel lists of label JSON and print settings, cleared by startPrint; entry i of one
     * belongs with entry i of the other.
     */
    private ArrayList<String> jsonList = new ArrayList<>();
    private ArrayList<String> infoList = new ArrayList<>();

    /**
     * 组建多行 打印数据
     *
     * @param start                  已经生成数据的页数
     * @param end                    生成数据的页数
     * @param conmitPrinterInfo      打印任务参解析
     */
    private void generateMultiPagePrintData(int start, int end, String conmitPrinterInfo) {
        for (int i = start; i < end; i++) {
            JCPrintModel model = PrintList.get(i);
            // Called first for each label, before its elements are drawn; the drawing is
            // serialised after the last element.
            getJcapi().drawEmptyLabel(80, 50, 90, "");
            if (!TextUtils.isEmpty(model.getQRText())) {
                // The 20 by 20 QR code sits at the top left; text in the right column starts at
                // x=27, just past it.
                getJcapi().drawLabelQrCode(5, 5, 20, 20, model.getQRText(), 31, 0);

            }
            //试验编号
            if(!TextUtils.isEmpty(model.getTestNo()))
                getJcapi().drawLabelText(27, 5, 48, 3, model.getTestNo(), "宋体", 3, 0, 0, 0, 3, 0, 0, new boolean[]{false, false, false, false});
            //工程名称
            if(!TextUtils.isEmpty(model.getProjectName()))
               getJcapi().drawLabelText(27, 9, 48, 12, model.getProjectName(), "宋体", 3, 0, 0, 0, 3, 0, 0, new boolean[]{false, false, false, false});
            //岩石颜色
            if(!TextUtils.isEmpty(model.getColor()))
                getJcapi().drawLabelText(5, 27, 20, 3, model.getColor(), "宋体", 3, 0, 0, 1, 3, 0, 0, new boolean[]{false, false, false, false});
            //岩石状态
            if(!TextUtils.isEmpty(model.getState()))
                getJcapi().drawLabelText(5, 31, 20, 3, model.getState(), "宋体", 3, 0, 0, 1, 3, 0, 0, new boolean[]{false, false, false, false});

            //试验委托编号
            if(!TextUtils.isEmpty(model.getOrderNo()))
                getJcapi().drawLabelText(5, 35, 65, 3, model.getOrderNo(), "宋体", 3, 0, 0, 1, 3, 0, 0, new boolean[]{false, false, false, false});
            //孔号
            if(!TextUtils.isEmpty(model.getHoleNo()))
                getJcapi().drawLabelText(27, 22, 48, 3, model.getHoleNo(), "宋体", 3, 0, 0, 1, 3, 0, 0, new boolean[]{false, false, false, false});
            //深度
            if(!TextUtils.isEmpty(model.getDepth()))
                getJcapi().drawLabelText(27, 26, 48, 3, model.getDepth(), "宋体", 3, 0, 0, 1, 3, 0, 0, new boolean[]{false, false, false, false});

            //取样人员
            if(!TextUtils.isEmpty(model.getSamplingName()))
                getJcapi().drawLabelText(27, 30, 48, 3, model.getSamplingName(), "宋体", 3, 0, 0, 1, 3, 0, 0, new boolean[]{false, false, false, false});

            // Makes sure the SDK instance exists before the static getInstance call below is used.
            getJcapi();
            byte[] b = JCPrintApi.getInstance(null).generateLabelJson();
            // Decoded with the platform default charset, which is UTF-8 on Android.
            String json = new String(b);
            jsonList.add(json);
            infoList.add(conmitPrinterInfo);
            // Every label uses the same settings text, so quantity ends up as that text's
            // printQuantity.
            quantity = getPrintQuantity(conmitPrinterInfo);
        }
    }

    /**
     * 组建单行 打印数据
     */
    private void generateSinglePagePrintData(int start, int end, String conmitPrinterInfo) {
        // Same flow as the multi-line layout but with fewer fields. The order number is drawn
        // first at the top of the right column, with 4 instead of 3 for its height and size
        // arguments and a different style flag; test number and project name follow below it.
        for (int i = start; i < end; i++) {
            JCPrintModel model = PrintList.get(i);
            getJcapi().drawEmptyLabel(80, 50, 90, "");
            if (!TextUtils.isEmpty(model.getQRText()))
                getJcapi().drawLabelQrCode(5, 5, 20, 20, model.getQRText(), 31, 0);
            if (!TextUtils.isEmpty(model.getOrderNo()))
                getJcapi().drawLabelText(27, 5, 48, 4, model.getOrderNo(), "宋体", 4, 0, 0, 0, 3, 0, 0, new boolean[]{false, false, true, false});
            if (!TextUtils.isEmpty(model.getTestNo()))
                getJcapi().drawLabelText(27, 11, 48, 3, model.getTestNo(), "宋体", 3, 0, 0, 0, 3, 0, 0, new boolean[]{false, false, false, false});
            if (!TextUtils.isEmpty(model.getProjectName()))
                getJcapi().drawLabelText(27, 17, 48, 12, model.getProjectName(), "宋体", 3, 0, 0, 0, 3, 0, 0, new boolean[]{false, false, false, false});

            getJcapi();
            byte[] b = JCPrintApi.getInstance(null).generateLabelJson();
            String json = new String(b);
            jsonList.add(json);
            infoList.add(conmitPrinterInfo);
            quantity = getPrintQuantity(conmitPrinterInfo);
        }

    }

    /**
     * Returns the printQuantity inside printerImageProcessingInfo, or 0 when the text is not valid
     * JSON or either key is missing, because the JSONException is swallowed. The built-in settings
     * text gives 1.
     */
    private int getPrintQuantity(String printerInfo) {
        int quantity = 0;
        try {
            JSONObject object = new JSONObject(printerInfo);
            quantity = object.getJSONObject("printerImageProcessingInfo").getInt("printQuantity");
        } catch (JSONException e) {
        }
        return quantity;
    }

    /**
     * Implemented by the owner to get connection, device status and print events; this class calls
     * it from SDK callbacks and from its own methods.
     */
    public interface BlueToothPrintCallBack {
        /**
         * 连接成功
         */
        void connectSuccess();

        /**
         * 连接错误
         */
        void connectError(String message);

        /**
         * 开始连接
         */
        void startConnect();

        /**
         * 设备状态信息
         */
        void deviceStatusMessage(String message);

        /**
         * 打印进度
         */
        void printProcess(int currentProcess);

        /**
         * 打印暂停
         */
        void printPause();

        void printCancel();

        void printError(String error);

        void printEndComplete();
    }

    /**
     * Opens the given address without sending startConnect to the owner, unlike
     * autoConnectLastDevice. On success onConnectSuccess saves this address for the next
     * auto-connect.
     */
    public void startConnect(String address) {
        getJcapi().openPrinterByAddress(address);
    }



    public boolean connectStatus() {
        //设备是否已连接
        return getJcapi().isConnection() == 0;
    }

    /**
     * 关闭打印
     */
    public void closePrint() {
        // Closes the connection and then detaches the callback, so later connection events are not
        // forwarded. Because mApiV3 is kept, later getJcapi calls reuse it and do not register the
        // callback again.
        getJcapi().close();
        getJcapi().setCallBack(null);
    }

    /**
     * 打印取消
     */
    public void printCancel() {
        // isCancel is set before cancelJob so any further onBufferFree request commits nothing.
        // The owner is told at once, without waiting for onCancelJob.
        isCancel = true;
        getJcapi().cancelJob();
        blueToothPrintCallBack.printCancel();
    }

    /**
     * 回调
     */
    private Callback callback = new Callback() {
        @Override
        public void onConnectSuccess(String bluetoothAddress) {
            LogUtil.e("onConnectSuccess: " + bluetoothAddress);
            // A null address is only logged; nothing is saved or reported.
            if (bluetoothAddress != null) {
                if (currentPrintDeviceInfo != null)
                    //保存上一次连接成功的设备的设备名
                    mContext.getSharedPreferences(mContext.getResources().getString(R.string.app_name), Context.MODE_PRIVATE).edit().putString(LastDeviceName, currentPrintDeviceInfo.getDeviceName()).apply();
                //保存连接的设备的 mac 地址
                mContext.getSharedPreferences(mContext.getResources().getString(R.string.app_name), Context.MODE_PRIVATE).edit().putString(LastDeviceAddress, bluetoothAddress).apply();

                blueToothPrintCallBack.connectSuccess();
            }
        }

        @Override
        public void onDisConnect() {
            LogUtil.e("onDisConnect: ");
            // A disconnect reaches the owner as a connection error.
            blueToothPrintCallBack.connectError("连接断开");
        }

        @Override
        public void onRfidReadStatus(int i) {

        }

        @Override
        public void onElectricityChange(int i) {
            LogUtil.e("onElectricityChange: ");
        }

        @Override
        public void onCoverStatus(int coverStatus) {
            LogUtil.e("coverStatus: " + coverStatus);
            // Any cover status other than 1 is reported as the cover being open; 1 sends nothing.
            if (1 != coverStatus) {
                blueToothPrintCallBack.deviceStatusMessage("盒盖开启");//盒盖开启
            }
        }

        @Override
        public void onPaperStatus(int paperStatus) {
            // 1 is reported as out of paper and any other value as having paper.
            if (paperStatus == 1) {
                blueToothPrintCallBack.deviceStatusMessage("打印机无纸");//打印机无纸
            } else {
                blueToothPrintCallBack.deviceStatusMessage("打印机有纸");//打印机有纸
            }
        }

        @Override
        public void onPrinterIsFree(int isFree) {
            // 0 is reported as busy and any other value as free.
            if (isFree == 0) {
                blueToothPrintCallBack.deviceStatusMessage("打印机忙碌");//打印机忙碌
            } else {
                blueToothPrintCallBack.deviceStatusMessage("打印机空闲");//打印机空闲
            }
        }

        @Override
        public void onHeartDisConnect() {
            //心跳触发这个回调时打印机连接已经断开了
            mApiV3.close();
            blueToothPrintCallBack.connectError("打印机连接断开");
        }

        @Override
        public void onFirmErrors() {
            blueToothPrintCallBack.connectError("D11需要固件升级");
        }
    };
}
