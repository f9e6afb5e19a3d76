/*
 * Opens ChatActivity with a question and an id as extras, as the home page does. It checks that
 * the answers, the six tips and the type-ahead search all come from StubBackend. Replies arrive
 * asynchronously, so each step waits on an adapter count before reading rows. The helpers bind
 * rows straight from the adapter instead of reading laid-out children, so any item can be read
 * whether or not it is on screen.
 */
package com.pelledor.gxznwg.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.Screens;
import com.pelledor.gxznwg.StubBackend;
import com.pelledor.gxznwg.base.BaseSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The question-and-answer chat as the home page opens it: tips, answers for the device's place, search. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {

    private Application app;

    @Before
    public void setUp() {
        StubBackend.start();
        app = RuntimeEnvironment.getApplication();
        // the home screen has set up the stored preferences by the time the chat opens
        BaseSharedPreferences.getInstance(app);
    }

    private static List<String> lines(RecyclerView list) {
        // Creates and binds a fresh holder for each position, so every view type must contain a
        // chat_message view.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            out.add(((TextView) holder.itemView.findViewById(R.id.chat_message)).getText().toString());
        }
        return out;
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void tipsAndSearchGetTheServersAnswers() {
        Intent intent = new Intent(app, ChatActivity.class).putExtra("text", "今天天气怎么样？").putExtra("id", "1");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        RecyclerView messages = chat.findViewById(R.id.recyclerView);
        // Two items: the question from the intent and its answer.
        Screens.waitFor(() -> messages.getAdapter().getItemCount() == 2);
        // the answer is filled with the live weather of the city nearest the stored position (Nanning)
        assertEquals("南宁市当前天气多云，气温27℃，相对湿度78%。", lines(messages).get(1));

        GridView tips = chat.findViewById(R.id.gridView);
        // The tips load separately, and the adapter stays null until they arrive, hence the null
        // check.
        Screens.waitFor(() -> tips.getAdapter() != null && tips.getAdapter().getCount() == 6);
        for (int i = 0; i < tips.getAdapter().getCount(); i++) {
            View tip = tips.getAdapter().getView(i, null, tips);
            // getView builds a new tip view for each position, and only the one showing that
            // question is clicked. This adds a question and an answer, bringing the count to four.
            if ("暴雨预警信号分几级？".equals(((TextView) tip.findViewById(R.id.chat_tip)).getText().toString())) tip.performClick();
        }
        Screens.waitFor(() -> messages.getAdapter().getItemCount() == 4);
        assertEquals("暴雨预警信号分几级？", lines(messages).get(2));
        assertEquals("暴雨预警信号分四级，分别以蓝色、黄色、橙色、红色表示。红色表示3小时内降雨量将达100毫米以上，或者已达100毫米以上且降雨可能持续。",
                lines(messages).get(3));

        ((EditText) chat.findViewById(R.id.messageEditText)).setText("台风");
        RecyclerView search = chat.findViewById(R.id.rv_search);
        // Typing alone starts the search, with no key press; one match is expected.
        Screens.waitFor(() -> search.getAdapter() != null && search.getAdapter().getItemCount() == 1);
        View hit = row(search, 0).findViewById(R.id.chat_search);
        assertEquals("台风来了要注意什么？", ((TextView) hit).getText().toString());
        hit.performClick();
        Screens.waitFor(() -> messages.getAdapter().getItemCount() == 6);
        assertEquals("台风来了要注意什么？", lines(messages).get(4));
        // Choosing a search hit sends it as a question and clears the input field.
        assertEquals("", ((EditText) chat.findViewById(R.id.messageEditText)).getText().toString());
    }

    @Test
    public void aSearchWithoutAMatchListsNothing() {
        Intent intent = new Intent(app, ChatActivity.class).putExtra("text", "今天天气怎么样？").putExtra("id", "1");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ((EditText) chat.findViewById(R.id.messageEditText)).setText("地震");
        RecyclerView search = chat.findViewById(R.id.rv_search);
        // Once the adapter is set, the search counts as finished, and zero items are expected.
        Screens.waitFor(() -> search.getAdapter() != null);
        assertEquals(0, search.getAdapter().getItemCount());
    }
}
