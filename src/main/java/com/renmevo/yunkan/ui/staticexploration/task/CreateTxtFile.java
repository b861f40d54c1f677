/*
 * Builds each export as text in a StringBuilder, then passes a file name and the content to write,
 * which creates the txt folder when needed and saves the file. The three test exports start from
 * header, which writes the test parameters as name,value lines; they then add their own column
 * line and one line per record, read from a DAO by the test's id. The calibration export writes
 * its own name,value lines instead. File names are a prefix followed by the hole or probe number,
 * cleaned by safe, and any existing file with the same name is overwritten.
 */
package com.renmevo.yunkan.ui.staticexploration.task;

import android.content.Context;

import com.renmevo.yunkan.common.Const;
import com.renmevo.yunkan.ui.staticexploration.dao.CalibrationRecordModelDao;
import com.renmevo.yunkan.ui.staticexploration.dao.DissipationRecordModelDao;
import com.renmevo.yunkan.ui.staticexploration.dao.TestRecordModelDao;
import com.renmevo.yunkan.ui.staticexploration.model.CalibrationParameterModel;
import com.renmevo.yunkan.ui.staticexploration.model.CalibrationRecordModel;
import com.renmevo.yunkan.ui.staticexploration.model.DissipationRecordModel;
import com.renmevo.yunkan.ui.staticexploration.model.TestParameterModel;
import com.renmevo.yunkan.ui.staticexploration.model.TestRecordModel;
import com.renmevo.yunkan.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.List;

/**
 * 生成试验、标定数据的文本文件（用于邮件发送）。Files go to Const.APP_PATH/txt, are written in
 * GBK (the encoding desktop tools on Chinese Windows read by default) with comma-separated
 * columns and CRLF line ends. Each method returns the file's path, or "" when it could not be
 * written.
 */
public class CreateTxtFile {

    /**
     * Appended after every line, including the last one.
     */
    private static final String LINE = "\r\n";

    /**
     * Private so that the class is used only through its static methods.
     */
    private CreateTxtFile() {
    }

    /**
     * 单桥、双桥、孔压试验数据：深度, 锥尖, 侧壁, 孔压
     */
    public static String createTxtFile(Context context, TestParameterModel model, String projectName, String holeNo) {
        StringBuilder sb = header(model, projectName, holeNo);
        sb.append("深度(m),锥尖阻力,侧壁摩阻力,孔隙水压力").append(LINE);
        // Records are written in the order the DAO returns them; an empty list leaves only the
        // header lines and the column line.
        List<TestRecordModel> records = new TestRecordModelDao(context).queryListByTestId(model.getId());
        for (TestRecordModel r : records) {
            sb.append(r.getDepth()).append(',').append(r.getConeTipValue()).append(',')
                    .append(r.getSideWallValue()).append(',').append(r.getPorePressureValue()).append(LINE);
        }
        // For hole ZK/01, the name is the test type's prefix followed by ZK_01.txt.
        return write(model.getTestType().getFilePrefix() + safe(holeNo) + ".txt", sb.toString());
    }

    /**
     * 十字板试验数据：深度, 读数, 时间
     */
    public static String createSZBTxtFile(Context context, TestParameterModel model, String projectName, String holeNo) {
        StringBuilder sb = header(model, projectName, holeNo);
        // Cross-plate files have three extra name,value lines between the common header and the
        // column line.
        sb.append("板头系数,").append(nullToEmpty(model.getPlateHeadCoefficient())).append(LINE);
        sb.append("板头长度,").append(nullToEmpty(model.getPlateHeadLength())).append(LINE);
        sb.append("板头宽度,").append(nullToEmpty(model.getPlateHeadWidth())).append(LINE);
        sb.append("深度(m),读数,时间").append(LINE);
        List<TestRecordModel> records = new TestRecordModelDao(context).queryListByTestId(model.getId());
        for (TestRecordModel r : records) {
            // The reading column takes its value from getConeTipValue, the same getter that fills
            // the cone-tip column in createTxtFile.
            sb.append(r.getDepth()).append(',').append(r.getConeTipValue()).append(',')
                    .append(nullToEmpty(r.getTime())).append(LINE);
        }
        return write(model.getTestType().getFilePrefix() + safe(holeNo) + ".txt", sb.toString());
    }

    /**
     * 孔压消散数据：采样时间, 孔压, 时间
     */
    public static String createXSTxtFile(Context context, TestParameterModel model, String projectName, String holeNo) {
        StringBuilder sb = header(model, projectName, holeNo);
        sb.append("采样时间(s),孔隙水压力,时间").append(LINE);
        List<DissipationRecordModel> records = new DissipationRecordModelDao(context).queryListByTestId(model.getId());
        for (DissipationRecordModel r : records) {
            sb.append(r.getSamplingTime()).append(',').append(r.getPorePressureValue()).append(',')
                    .append(nullToEmpty(r.getTime())).append(LINE);
        }
        // Dissipation files use the fixed prefix XS rather than the test type's prefix.
        return write("XS" + safe(holeNo) + ".txt", sb.toString());
    }

    /**
     * 探头标定数据
     */
    public static String createTTBDTxtFile(Context context, CalibrationParameterModel model) {
        StringBuilder sb = new StringBuilder();
        sb.append("探头编号,").append(nullToEmpty(model.getProbeNumber())).append(LINE);
        sb.append("标定类型,").append(model.getCalibrationType()).append(LINE);
        sb.append("测试日期,").append(nullToEmpty(model.getTestDate())).append(LINE);
        sb.append("标定系数,").append(nullToEmpty(model.getCoefficient())).append(LINE);
        sb.append("非线性误差,").append(nullToEmpty(model.getNonlinearError())).append(LINE);
        sb.append("重复性误差,").append(nullToEmpty(model.getRepeatabilityError())).append(LINE);
        sb.append("滞后误差,").append(nullToEmpty(model.getDelayError())).append(LINE);
        sb.append("归零误差,").append(nullToEmpty(model.getZeroingError())).append(LINE);
        sb.append("负载,加载1,加载2,加载3,卸载1,卸载2,卸载3,加载平均,卸载平均,总平均").append(LINE);
        // Each calibration record becomes ten comma-separated values in the order of the column
        // line, left empty wherever a getter returns null.
        List<CalibrationRecordModel> records = new CalibrationRecordModelDao(context).queryByTestId(model.getId());
        for (CalibrationRecordModel r : records) {
            sb.append(nullToEmpty(r.getLoad())).append(',')
                    .append(nullToEmpty(r.getLoad1())).append(',')
                    .append(nullToEmpty(r.getLoad2())).append(',')
                    .append(nullToEmpty(r.getLoad3())).append(',')
                    .append(nullToEmpty(r.getUnload1())).append(',')
                    .append(nullToEmpty(r.getUnload2())).append(',')
                    .append(nullToEmpty(r.getUnload3())).append(',')
                    .append(nullToEmpty(r.getLoadAverage())).append(',')
                    .append(nullToEmpty(r.getUnloadAverage())).append(',')
                    .append(nullToEmpty(r.getTotalAverage())).append(LINE);
        }
        // A null probe number gives TTBD.txt, so every calibration without a number writes to that
        // same file.
        return write("TTBD" + safe(model.getProbeNumber()) + ".txt", sb.toString());
    }

    /**
     * Returns the builder so callers can append their own lines after these ten name,value lines;
     * the test type is written through its toString.
     */
    private static StringBuilder header(TestParameterModel model, String projectName, String holeNo) {
        StringBuilder sb = new StringBuilder();
        sb.append("工程名称,").append(nullToEmpty(projectName)).append(LINE);
        sb.append("孔号,").append(nullToEmpty(holeNo)).append(LINE);
        sb.append("试验类型,").append(model.getTestType()).append(LINE);
        sb.append("试验日期,").append(nullToEmpty(model.getTestDate())).append(LINE);
        sb.append("探头编号,").append(nullToEmpty(model.getProbeNumber())).append(LINE);
        sb.append("锥尖系数,").append(nullToEmpty(model.getConeCoefficient())).append(LINE);
        sb.append("侧壁系数,").append(nullToEmpty(model.getSideWallCoefficient())).append(LINE);
        sb.append("孔压系数,").append(nullToEmpty(model.getHoleCoefficient())).append(LINE);
        sb.append("孔口高程,").append(model.getElevation()).append(LINE);
        sb.append("地下水位,").append(model.getWaterTable()).append(LINE);
        return sb;
    }

    private static String write(String fileName, String content) {
        File dir = new File(Const.APP_PATH, "txt");
        // If the folder is still missing after mkdirs fails, the export returns "", just as it
        // does on a write error.
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        File file = new File(dir, fileName);
        // try-with-resources closes the writer, flushing the GBK bytes, before the path reaches
        // the caller. An IOException, including one thrown on close, is logged and the method
        // returns "" instead.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charset.forName("GBK"))) {
            writer.write(content);
            return file.getPath();
        } catch (IOException e) {
            LogUtil.w(e);
            return "";
        }
    }

    /**
     * 文件名中不允许的字符换成下划线
     */
    private static String safe(String name) {
        // Replaces each of \ / : * ? " < > | with an underscore, so "ZK/01" becomes "ZK_01" and a
        // null name becomes "".
        return name == null ? "" : name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    private static String nullToEmpty(Object o) {
        // Non-null values go through String.valueOf, so numbers appear in Java's default text
        // form.
        return o == null ? "" : String.valueOf(o);
    }
}
