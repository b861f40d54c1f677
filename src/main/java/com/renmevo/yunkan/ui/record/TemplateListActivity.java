/*
 * Builds a description by appending stored templates to an editor, then returns it to the opener.
 * onCreate fills the editor from the incoming extra and loads the signed-in user's templates from
 * UserTemplateModelDao into list. TemplateAdapter shows that list as one-line rows, and a row tap
 * calls appendTemplate. onViewClicked handles the clear and confirm buttons.
 */
package com.renmevo.yunkan.ui.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.UserTemplateModelDao;
import com.renmevo.yunkan.model.UserTemplateModel;
import com.renmevo.yunkan.ui.BackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述模板。The description passed as "text" is edited here: tapping one of the user's templates
 * appends its text, clear empties it, and confirm returns the text as "text" with RESULT_OK.
 */
public class TemplateListActivity extends BackActivity {
    Toolbar toolbar;
    EditText tcmsEdit;
    RecyclerView recyclerView;
    Button clearBtn;

    /**
     * Filled once in onCreate and not changed afterwards, so the adapter needs no change
     * notifications.
     */
    private final List<UserTemplateModel> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_list);
        ButterKnife.bind(this);
        setBarTitle("描述模板");

        String text = getIntent().getStringExtra("text");
        // A missing extra starts the editor empty. The cursor is put at the end so typing
        // continues the text.
        tcmsEdit.setText(text == null ? "" : text);
        tcmsEdit.setSelection(tcmsEdit.length());

        // Only the templates of the signed-in user are listed.
        list.addAll(new UserTemplateModelDao(this).queryForByUserID(YunKan.getUserId()));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(new TemplateAdapter());
    }

    /**
     * Dispatches on the view id. Ids other than the clear and confirm buttons do nothing.
     */
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clear_btn:
                tcmsEdit.setText("");
                break;
            case R.id.que_btn:
                Intent intent = new Intent();
                // The result carries the editor's whole text, which may be empty.
                intent.putExtra("text", tcmsEdit.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private void appendTemplate(UserTemplateModel model) {
        // A template without a description adds nothing. Otherwise its text is appended at the
        // end, not at the cursor, with no separator, so two taps on "A" give "AA".
        if (model.getDescription() == null) return;
        tcmsEdit.getText().append(model.getDescription());
        tcmsEdit.setSelection(tcmsEdit.length());
    }

    private class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows use the platform one-line layout, whose text view is android.R.id.text1.
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            holder.textView.setText(list.get(position).getDescription());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder when the row is clicked, not taken from
                    // the bind-time position, so the tap maps to the row's current item.
                    appendTemplate(list.get(holder.getAdapterPosition()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            ViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(android.R.id.text1);
            }
        }
    }
}
