/*
 * Binds a list of Comments to RecyclerView rows, each showing the user name styled by
 * UsernameSpan, two spaces, the message, and a relative date. The date comes from parsing the
 * stored date string and comparing it with Constants.currentDate. The adapter keeps the caller's
 * list reference as given, so the row count and contents follow whatever that list holds when
 * RecyclerView asks.
 */
package app.comments;

import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsarex.topclasher.clashbaselayoutlink.R;
import com.ralsarex.topclasher.clashbaselayoutlink.user_comment.Comments;

import java.text.ParseException;
import java.util.List;

import app.core.CoreApplication;
import app.data.constants.Constants;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentViewHolder> {
    public List<Comments> comments;

    /**
     * Looks up both TextViews once per inflated row, so binding only sets text.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public TextView commentText;
        public TextView dateText;

        public CommentViewHolder(View view) {
            super(view);
            this.commentText = view.findViewById(R.id.comment_text);
            this.dateText = view.findViewById(R.id.comment_date);
        }
    }

    public CommentsAdapter(List<Comments> list) {
        this.comments = list;
    }

    @Override
    public int getItemCount() {
        return this.comments.size();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CommentViewHolder(LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.comment_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(CommentViewHolder commentViewHolder, final int i) {
        // User name in bold, followed by the message
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(this.comments.get(i).getComment_user_name());
        // The builder starts empty, so the range from length minus name length to length covers
        // exactly the name: for "Ann" the span runs from 0 to 3, and flag 0 applies.
        spannableStringBuilder.setSpan(new UsernameSpan(this),
                spannableStringBuilder.length() - this.comments.get(i).
                getComment_user_name().length(),
                spannableStringBuilder.length(), 0);
        // The message is appended after the span was set, so it stays outside the bold range.
        spannableStringBuilder.append("  " + this.comments.get(i).getComment_user_message());
        commentViewHolder.commentText.setText(spannableStringBuilder);
        // If the date does not parse, the trace is printed and dateText is left empty.
        try {
            // A relative age string such as the one timeAgo builds depends on
            // Constants.currentDate as the reference point, not on the time of binding.
            commentViewHolder.dateText.setText(CoreApplication.timeAgo(
                    CoreApplication.dateFormat.parse(
                            this.comments.get(i).getComment_user_date()),
                    Constants.currentDate));
        } catch (ParseException e) {
            commentViewHolder.dateText.setText("");
            e.printStackTrace();
        }
    }

    @Override
    public void onViewRecycled(CommentViewHolder commentViewHolder) {

    }
}
