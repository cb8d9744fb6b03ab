/*
 * Shows one map and keeps three copies of its state in step: the Maps object, the local store
 * through CoreApplication.mapsRepository.updateMapState, and the server through submitMapAction.
 * Each user action first changes the object, then saves it, then redraws the counters with
 * showMap. showComments draws the comments stored in CoreApplication.commentsDatabase.
 * loadComments fetches the server's list, saves it and redraws, and sendComment posts a comment
 * and then calls loadComments. Going back sets a flag in Constants for the tab the map belongs to.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.startup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.ralsarex.topclasher.clashbaselayoutlink.R;
import com.ralsarex.topclasher.clashbaselayoutlink.maps.Maps;
import com.ralsarex.topclasher.clashbaselayoutlink.user_comment.Comments;
import com.ralsarex.topclasher.clashbaselayoutlink.user_comment.CommentsList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import app.comments.CommentsAdapter;
import app.core.CoreApplication;
import app.data.constants.Constants;
import app.network.api.ClashMapsApi;
import app.network.http.RetrofitClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One map: its image, author and counters, the user's vote, copy and favorite, and its comments.
 * The Maps object arrives under the "selected_map" extra.
 */
public class Activity_map_details2 extends AppCompatActivity {
    /**
     * Passed as the first argument of every ClashMapsApi call in this class.
     */
    public static final String SERVER_URL = "http://www.layouts-server.example/service-api.php/";

    public Toolbar toolbar;
    public Maps map;
    public ImageView mapImage;
    public TextView authorText, votesText, viewersText, downloadsText;
    public Button voteButton, copyButton, favoriteButton, sendButton;
    public EditText nameEdit, commentEdit;
    public RecyclerView commentsRecyclerView;
    public CommentsAdapter commentsAdapter;
    public List<Comments> comments;
    public ClashMapsApi api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_details2);
        // If the extra is missing, map is null and the code below throws; if it holds another
        // type, the cast throws.
        map = (Maps) getIntent().getSerializableExtra("selected_map");
        api = RetrofitClient.getInstance().create(ClashMapsApi.class);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.goback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mapImage = findViewById(R.id.map_image);
        authorText = findViewById(R.id.map_by_text);
        votesText = findViewById(R.id.votes_text);
        viewersText = findViewById(R.id.viewers_text);
        downloadsText = findViewById(R.id.downloads_text);
        voteButton = findViewById(R.id.vote_button);
        copyButton = findViewById(R.id.copy_button);
        favoriteButton = findViewById(R.id.favorite_button);
        nameEdit = findViewById(R.id.comment_name_edit);
        commentEdit = findViewById(R.id.comment_edit);
        sendButton = findViewById(R.id.send_comment_button);
        commentsRecyclerView = findViewById(R.id.comments_list);

        // Loading with the application context ties the image request to the application rather
        // than to this screen.
        Glide.with(getApplicationContext()).load(map.getMap_link())
                .transition(DrawableTransitionOptions.withCrossFade()).into(mapImage);
        authorText.setText(getString(R.string.details_map_by, map.getMap_by()));

        // Opening the map counts one view per user and clears its new mark.
        map.setIs_new(0);
        // is_viewed keeps the count to one view per stored map. For example, a map with 41 viewers
        // shows 42 on its first open and sends viewMap; later opens find is_viewed 1 and leave 42.
        if (map.getIs_viewed() == 0) {
            map.setIs_viewed(1);
            map.setMap_viewers(map.getMap_viewers() + 1);
            submitMapAction("viewMap");
        }
        // The state is saved on every open, so the cleared new mark is stored even when no view is
        // counted.
        CoreApplication.mapsRepository.updateMapState(map);
        // Called after the changes above, so the counters shown already include a new view.
        showMap();

        mapImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Activity_map_details2.this, ImageActivity2.class);
                intent.putExtra("selected_map", map);
                startActivity(intent);
            }
        });
        voteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A vote is counted only while like is 0; nothing here sets it back to 0.
                if (map.getLike() == 0) {
                    map.setLike(1);
                    map.setMap_votes(map.getMap_votes() + 1);
                    submitMapAction("voteMap");
                    CoreApplication.mapsRepository.updateMapState(map);
                    showMap();
                }
            }
        });
        copyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The download is counted only once, but the copy link below opens on every click.
                if (map.getIs_downloaded() == 0) {
                    map.setIs_downloaded(1);
                    map.setMap_downloads(map.getMap_downloads() + 1);
                    submitMapAction("downloadMap");
                    CoreApplication.mapsRepository.updateMapState(map);
                    showMap();
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(map.getMap_copy_link())));
            }
        });
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Switches favorite between 1 and 0; this is saved locally only and is never sent
                // to the server.
                map.setFavorite(map.getFavorite() == 1 ? 0 : 1);
                CoreApplication.mapsRepository.updateMapState(map);
                showMap();
            }
        });

        // Fills in the last saved name, or leaves the field empty when none has been saved.
        nameEdit.setText(CoreApplication.prefs.getString(Constants.userNameKey, ""));
        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendComment();
            }
        });

        // Stored comments show first; the server's list replaces them once it arrives.
        comments = new ArrayList<>();
        commentsAdapter = new CommentsAdapter(comments);
        commentsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentsRecyclerView.setNestedScrollingEnabled(false);
        commentsRecyclerView.setAdapter(commentsAdapter);
        // Stored comments appear at once, before the server request started on the next line
        // returns.
        showComments();
        loadComments();
    }

    /**
     * Leaving raises the resync flag of the map's tab, so its onResume shows the new state.
     */
    @Override
    public void onBackPressed() {
        // The layout name must match exactly; any other value sets no flag.
        String layout = map.getMap_layout();
        if ("War".equals(layout)) {
            Constants.warMapsChanged = true;
        } else if ("Trophy".equals(layout)) {
            Constants.trophyMapsChanged = true;
        } else if ("Farming".equals(layout)) {
            Constants.farmingMapsChanged = true;
        } else if ("Hybrid".equals(layout)) {
            Constants.hybridMapsChanged = true;
        } else if ("Funny".equals(layout)) {
            Constants.funnyMapsChanged = true;
        }
        // The flag is set before super finishes the screen, so the tab finds it when it resumes.
        super.onBackPressed();
    }

    public void showMap() {
        // Uses formatCount, so a value of 999 shows as "999" while 1000 or more goes through
        // coolFormat.
        votesText.setText(getString(R.string.details_votes, formatCount(map.getMap_votes())));
        viewersText.setText(getString(R.string.details_viewers, formatCount(map.getMap_viewers())));
        downloadsText.setText(getString(R.string.details_downloads, formatCount(map.getMap_downloads())));
        voteButton.setText(map.getLike() == 1 ? R.string.details_voted : R.string.details_vote);
        favoriteButton.setText(map.getFavorite() == 1 ? R.string.details_unfavorite : R.string.details_favorite);
    }

    /**
     * Counts of 1000 and above go through coolFormat, as in the map lists.
     */
    public static String formatCount(int count) {
        // Counts below 1000, including negative ones, are shown as plain digits.
        return count >= 1000 ? CoreApplication.coolFormat(count, 0) : count + "";
    }

    public void submitMapAction(String action) {
        // Both callbacks are empty. The local counters were already raised before this call, so
        // neither success nor failure changes the screen.
        api.submitMapAction(SERVER_URL, action, map.getId()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    public void loadComments() {
        // The static commentsCall holds the latest request, and each call replaces it. The filter
        // is built from the int id, so id 12 gives " WHERE comment_map_id = 12".
        CoreApplication.commentsCall = api.getComments(SERVER_URL, "readComments",
                " WHERE comment_map_id = " + map.getId());
        CoreApplication.commentsCall.enqueue(new Callback<CommentsList>() {
            @Override
            public void onResponse(Call<CommentsList> call, Response<CommentsList> response) {
                // The rows are saved only when the response succeeded and both the body and its
                // list are non-null. showComments runs in every case.
                if (response.isSuccessful() && response.body() != null
                        && response.body().getCommentsList() != null) {
                    CoreApplication.commentsDatabase.saveComments(response.body().getCommentsList());
                }
                showComments();
            }

            // On failure the stored comments already shown stay on screen.
            @Override
            public void onFailure(Call<CommentsList> call, Throwable t) {
            }
        });
    }

    /**
     * Shows the stored comments against the current time, taken as MainActivity2 takes it: GMT
     * wall-clock text read back as local time, as the server writes comment dates.
     */
    public void showComments() {
        // Formatting now in GMT and parsing that text in the default zone gives a Date whose local
        // clock reads GMT time. For example, 14:00 GMT on a device two hours ahead becomes a Date
        // that reads 14:00 locally.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
        simpleDateFormat2.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Constants.currentDate = simpleDateFormat.parse(simpleDateFormat2.format(new Date()));
        } catch (ParseException e) {
            // If parsing fails, Constants.currentDate keeps its previous value.
            e.printStackTrace();
        }
        // Replaces the shown rows with this map's stored comments, then tells the adapter the
        // whole list changed.
        comments.clear();
        comments.addAll(CoreApplication.commentsDatabase.getComments(map.getId()));
        commentsAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the typed comment under the name stored at userNameKey; an empty comment is not sent.
     */
    public void sendComment() {
        String message = commentEdit.getText().toString().trim();
        // Because the text is trimmed first, a comment of only spaces counts as empty.
        if (message.isEmpty()) {
            Toast.makeText(this, R.string.details_empty_comment, Toast.LENGTH_SHORT).show();
            return;
        }
        String name = nameEdit.getText().toString().trim();
        // A blank name keeps the name saved earlier. commit writes the new name before the
        // getString below reads it.
        if (!name.isEmpty()) {
            CoreApplication.prefsEditor.putString(Constants.userNameKey, name);
            CoreApplication.prefsEditor.commit();
        }
        // The button stays disabled until either callback runs, so the same comment cannot be sent
        // twice while a request is pending.
        sendButton.setEnabled(false);
        api.postComment(SERVER_URL, "postComment",
                CoreApplication.prefs.getString(Constants.userNameKey, getString(R.string.details_guest)),
                message, map.getId()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // onResponse runs for any HTTP status, so even an error reply clears the field and
                // reloads the comments.
                sendButton.setEnabled(true);
                commentEdit.setText("");
                loadComments();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                sendButton.setEnabled(true);
                Toast.makeText(Activity_map_details2.this, R.string.details_comment_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
