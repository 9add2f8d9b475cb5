/*
 * Finds the question text and the answer container of a quiz result row by id and stores them in
 * the holder. Both are required, so a row layout lacking either id fails the lookup instead of
 * leaving a field null.
 */
package de.bramevia.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.bramevia.R;

public class QuizResultAdapter$QuizResultViewHolder$$ViewBinder<T extends QuizResultAdapter.QuizResultViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_quiz_question, "field 'mQuestion'");
    target.mQuestion = finder.castView(view, R.id.layout_quiz_question, "field 'mQuestion'");
    view = finder.findRequiredView(source, R.id.layout_quiz_solution_container, "field 'mAnswers'");
    target.mAnswers = finder.castView(view, R.id.layout_quiz_solution_container, "field 'mAnswers'");
  }

  @Override public void unbind(T target) {
    target.mQuestion = null;
    target.mAnswers = null;
  }
}
