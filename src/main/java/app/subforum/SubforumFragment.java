/*
 * Shows one subforum's name and a plain text list of its children, always read from the cache.
 * onCreateView reads the arguments and shows the cached state at once. For a subforum not yet
 * marked as fetched, it runs SubforumDataFetcher.update off the main thread and shows again on the
 * main thread, whether the fetch worked or not. show also runs when a started screen returns a
 * result, and it rebuilds the list adapter each time.
 */
package app.subforum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gcspublishing.tractorforum.R;
import com.tapatalk.base.cache.dao.TkForumDaoCore;
import com.tapatalk.base.cache.dao.entity.Subforum;

import java.util.List;

import app.request.SubforumDataFetcher;
import base.util.ForumStatusStore;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A subforum (argument "subforum" of the forum "tapatalk_forum_id"): its name and its child
 * subforums from the cache; a tapped child opens on top. A subforum missing from the cache is
 * fetched first.
 */
public class SubforumFragment extends Fragment {

    private Subforum subforum;
    private int forumId;
    private TextView nameText;
    private RecyclerView list;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subforum_fragment, container, false);
        // Whoever creates the fragment must set both arguments; a missing forum id reads as 0.
        subforum = (Subforum) getArguments().getSerializable("subforum");
        forumId = getArguments().getInt("tapatalk_forum_id");
        nameText = view.findViewById(R.id.subforum_name);
        list = view.findViewById(R.id.subforum_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Shown before any fetch so the screen has content at once; when the cache lacks the
        // subforum, the argument's own name is used.
        show();
        if (!subforum.getForumData()) {
            // When no status has been loaded for the forum, get returns null and the fetch fails,
            // but the error path still shows the cache.
            new SubforumDataFetcher(getActivity()).update(ForumStatusStore.Holder.INSTANCE.get(forumId))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(done -> show(), e -> show());
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes for any returning request, without checking requestCode or resultCode.
        show();
    }

    /**
     * Shows the subforum and its children as cached now.
     */
    private void show() {
        // Reads the cache on the main thread. A cached copy replaces the argument so the name
        // follows the latest fetch; when the cache has none, the argument copy stays.
        Subforum cached = TkForumDaoCore.getSubforumDao().fetchSubforum(forumId, subforum.getSubforumId());
        if (cached != null) {
            subforum = cached;
        }
        nameText.setText(subforum.getName());
        List<Subforum> children = TkForumDaoCore.getSubforumDao().fetchChildren(forumId, subforum.getSubforumId());
        // A new adapter every time, built over the children list read just above; that list is not
        // read again until the next show.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_1, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Subforum child = children.get(position);
                ((TextView) holder.itemView).setText(child.getName());
                // Opening needs the host screen to be a SubForumActivity, since SubforumOpener
                // casts to it.
                holder.itemView.setOnClickListener(v -> new SubforumOpener(getActivity(),
                        ForumStatusStore.Holder.INSTANCE.get(forumId)).open(child));
            }

            @Override
            public int getItemCount() {
                return children.size();
            }
        });
    }
}
