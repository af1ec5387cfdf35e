/*
 * Shows one row per question, each with its own three-column grid of answers bound by a fresh
 * CheckAnswerAdapter. A tap on an answer makes it the question's only selected answer and marks
 * the question answered. The listener changes the answer beans themselves, which are the same
 * objects the question's answer list holds. getSelectedAnswersText and getTotalScore read the
 * selection flags back from every question in the adapter's data.
 */
package cn.misatix.data.chatrecoverlib.mvp.checkrecover;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.NonNull3;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class CheckQuestionAdapter extends BaseQuickAdapter<RecoverPageCheckConfigBean.FormBean, BaseViewHolder> {

    public CheckQuestionAdapter() {
        super(R.layout.item_question);
    }

    @Override
    public void convert(@NonNull3 BaseViewHolder helper, RecoverPageCheckConfigBean.FormBean item) {

        helper.setText(R.id.tv_title, item.getQuestion());

        RecyclerView recyclerView = helper.getView(R.id.rv_answer);
        // A new layout manager and answer adapter are created on every bind, so a recycled row
        // never keeps the previous question's answers or listener.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));

        CheckAnswerAdapter answerAdapter = new CheckAnswerAdapter();
        recyclerView.setAdapter(answerAdapter);
        answerAdapter.setNewInstance(item.getAnswer_list());

        // The listener captures this bind's item and answerAdapter, so a tap updates only the
        // question shown in this row.
        answerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Clearing every flag first makes the question single choice: after any tap
                // exactly one answer is selected.
                for (RecoverPageCheckConfigBean.FormBean.AnswerListBean answerListBean : answerAdapter.getData()) {
                    answerListBean.setSelect(false);
                }

                // Once set, answered stays true; later taps only move the selection.
                item.setAnswerd(true);
                answerAdapter.getData().get(position).setSelect(true);
                answerAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Example: question "A" with "x" selected and question "B" with "y" selected give "A【x】;B【y】";
     * questions without a selection add nothing, and the result is empty when none are selected.
     */
    public String getSelectedAnswersText() {
        String answersText = "";
        for (RecoverPageCheckConfigBean.FormBean formBean : getData()) {
            for (RecoverPageCheckConfigBean.FormBean.AnswerListBean answerListBean : formBean.getAnswer_list()) {
                if (answerListBean.isSelect()) {
                    if (TextUtils.isEmpty(answersText)) {
                        answersText = formBean.getQuestion() + "【" + answerListBean.getAnswer() + "】";
                    } else {
                        answersText = answersText + ";" + formBean.getQuestion() + "【" + answerListBean.getAnswer() + "】";
                    }
                }
            }
        }
        return answersText;
    }

    /**
     * Example: selected answers scoring 2 and 3 on two questions give 5; the result is 0 when
     * nothing is selected.
     */
    public int getTotalScore() {
        int totalScore = 0;
        for (RecoverPageCheckConfigBean.FormBean formBean : getData()) {
            for (RecoverPageCheckConfigBean.FormBean.AnswerListBean answerListBean : formBean.getAnswer_list()) {
                if (answerListBean.isSelect()) {
                    totalScore += answerListBean.getScore();
                }
            }
        }
        return totalScore;
    }

}
