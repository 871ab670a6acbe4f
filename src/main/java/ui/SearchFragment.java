/*
 * Fragment with a search field and a result list. Every edit of the field, and the empty string
 * once at creation, runs search. search queries ChannelDao.searchStreams, replaces results and
 * rebuilds the list from the result names in the same order. A tapped row uses that position in
 * results to start ChannelListActivity by class name, with the stream's id and name as extras.
 */
package ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.galvalio.xciptvx.R;

import java.util.ArrayList;

import database.ChannelDao;
import ib.LiveStream;

// Search: a text field and the stored channels, movies and series whose name holds the text
public class SearchFragment extends Fragment {

    public EditText searchField;
    public ListView resultList;
    public ArrayList<LiveStream> results = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search, container, false);
        searchField = root.findViewById(R.id.ed_search);
        resultList = root.findViewById(R.id.list_results);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, so each keystroke queries the database again.
                search(s.toString());
            }
        });
        // Fills the list before anything is typed; what empty text matches is up to searchStreams.
        search("");
        // A result opens as in the channel lists (named by class: the lists compile with the screens they start)
        resultList.setOnItemClickListener((parent, view, position, id) -> startActivity(new android.content.Intent().setClassName(getActivity(),
                "com.galvalio.xciptvx.ChannelListActivity").putExtra("stream_id", results.get(position).streamId).putExtra("name", results.get(position).name)));
        return root;
    }

    public void search(String text) {
        ChannelDao dao = new ChannelDao(getActivity());
        results = dao.searchStreams(text);
        // The DAO lives for this one query only.
        dao.close();
        ArrayList<String> names = new ArrayList<>();
        for (LiveStream stream : results) {
            names.add(stream.name);
        }
        // A new adapter each time keeps row positions in step with the new results list.
        resultList.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.search_result_item, names));
    }
}
