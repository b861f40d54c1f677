/*
 * Builds one progress card per work-depth model and stacks the cards in the bound
 * AllFootageStatistics container. The models arrive as a JSON string argument. onCreate parses the
 * list, onCreateView binds the container, and onActivityCreated walks the list, so cards appear in
 * list order. Each card has two bars: one compares drilled depth with the planned depth of
 * laid-out holes, the other with the outline total. Each bar is fed by a percentage string
 * stripped of its percent sign and scaled to a fraction.
 */
package com.renmevo.yunkan.ui.supervise.main;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.view.LineBarView;

import java.util.Arrays;
import java.util.List;

public class ProjectWorkDepthFragment extends Fragment {
    @BindView(R.id.AllFootageStatistics)
    LinearLayout AllFootageStatistics;
    Unbinder unbinder;
    List<MainWorkProcessModel.ProjectWorkDepthModel> projectWorkDepthModels;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments().containsKey("ProjectWorkDepthModel")) {
            String json = getArguments().getString("ProjectWorkDepthModel");
            projectWorkDepthModels = GsonHolder.fromJsonArray(json, MainWorkProcessModel.ProjectWorkDepthModel.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragmentitem_projectworkdepth, container, false);
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The container comes from a layout that onCreateView inflates fresh each time, so cards
        // are not duplicated when the view is recreated.
        for (MainWorkProcessModel.ProjectWorkDepthModel projectWorkDepthModel : projectWorkDepthModels) {
            addProcessItem(projectWorkDepthModel);
        }
    }

    /**
     * Inflates the card with a null parent, so its root layout params are not resolved against a
     * parent; the card is attached only at the end, by addView.
     */
    public void addProcessItem(MainWorkProcessModel.ProjectWorkDepthModel projectWorkDepthModel) {
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_itemfootagestatistics, null);
        TextView tvProcessNum = inflate.findViewById(R.id.tv_process_num);
        TextView tvProjectTitle = inflate.findViewById(R.id.tv_project_title);
        LineBarView lineBarView = inflate.findViewById(R.id.line_bar_view);

        TextView tvProcessNumPlan = inflate.findViewById(R.id.tv_process_num_plan);
        TextView tvSignTxt = inflate.findViewById(R.id.tv_sign_txt);
        LineBarView lineBarViewPlan = inflate.findViewById(R.id.line_bar_view_plan);
        TextView tvOutlineTxt = inflate.findViewById(R.id.tv_outline_txt);

        int[] bar_colors = new int[]{Color.parseColor("#6e9dd0"), Color.parseColor("#ffCCCCCC")
        };
        tvProjectTitle.setText(projectWorkDepthModel.getThumbnailName());
        String planPercentComplete = projectWorkDepthModel.getPlanPercentComplete();
        // Defaults used when the plan data is unusable: a rate of 0 and the placeholder message in
        // place of the depth comparison.
        float drillingRateValue = 0;
        String drillingRateStr = "未导入已布置钻孔的设计孔深";
        // The plan bar uses the data only when the percentage is non-empty and the planned total
        // is positive. Example: "45.5%" with a total of 200 loses its trailing sign and parses to
        // 45.5. It then shows as "45.5%" and feeds the bar 0.455 and 0.545.
        if (!TextUtils.isEmpty(planPercentComplete) && projectWorkDepthModel.getPlanDepthTotal() > 0) {
            if (planPercentComplete.contains("%"))
                planPercentComplete = planPercentComplete.substring(0, planPercentComplete.length() - 1);
            drillingRateValue = Float.parseFloat(planPercentComplete);
            drillingRateStr = "已完成进尺" + projectWorkDepthModel.getDepth() + "米/" +
                    "已布置钻孔总设计孔深" + projectWorkDepthModel.getPlanDepthTotal() + "米";
        }
        // Concatenating a float keeps a decimal, so the default shows as "0.0%".
        tvProcessNum.setText(drillingRateValue + "%");
        tvSignTxt.setText(drillingRateStr);
        lineBarView.setData(Arrays.asList(drillingRateValue / 100, 1 - drillingRateValue / 100));
        lineBarView.setBarColors(bar_colors);
        lineBarView.startAnima();

        // The outline text is built whether or not a percentage is present; only the rate falls
        // back to 0 when the string is empty.
        String percentComplete = projectWorkDepthModel.getPercentComplete();
        String Outline = "已完成进尺" + projectWorkDepthModel.getDepth() + "米/" +
                "大纲总进尺" + projectWorkDepthModel.getTotalFootage() + "米";
        float drillingRate = 0;
        if (!TextUtils.isEmpty(percentComplete)) {
            if (percentComplete.contains("%"))
                percentComplete = percentComplete.substring(0, percentComplete.length() - 1);
            drillingRate = Float.parseFloat(percentComplete);
        }
        tvProcessNumPlan.setText(drillingRate + "%");
        tvOutlineTxt.setText(Outline);
        lineBarViewPlan.setData(Arrays.asList(drillingRate / 100, 1 - drillingRate / 100));
        lineBarViewPlan.setBarColors(bar_colors);
        lineBarViewPlan.startAnima();
        AllFootageStatistics.addView(inflate);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
