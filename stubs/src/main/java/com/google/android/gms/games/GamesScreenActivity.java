// Stand-in for the Google Play games screens that the games client's intents open: achievements,
// leaderboards, the invitation inbox, the real-time waiting room and the player picker. Each is a
// small list; its result goes back through onActivityResult as the real screen's would: the picked
// players ("players"), the picked invitation ("invitation"), RESULT_OK when the waiting room's room is
// connected or 10005 (left the room) when its row is tapped; the back key gives RESULT_CANCELED.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.games.multiplayer.Invitation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GamesScreenActivity extends Activity implements AdapterView.OnItemClickListener {
    /** The result of leaving the room from the waiting room. */
    static final int RESULT_LEFT_ROOM = 10005;

    private final List<Object> values = new ArrayList<Object>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        setContentView(list);
        final GamesClient client = GamesClient.active;
        String action = String.valueOf(getIntent().getAction());
        if (client == null || !client.isConnected()) {
            finish();
            return;
        }
        switch (action) {
        case GamesClient.ACTION_ACHIEVEMENTS:
            setTitle("Achievements");
            client.query("ACHIEVEMENTS", held -> {
                for (com.google.android.gms.games.achievement.Achievement achievement : client.achievements(held)) {
                    add(achievement.getName() + (achievement.getState() == com.google.android.gms.games.achievement.Achievement.STATE_UNLOCKED ? ": unlocked"
                            : achievement.getCurrentSteps() > 0 ? ": " + achievement.getCurrentSteps() + " steps" : ": locked"), null);
                }
            });
            break;
        case GamesClient.ACTION_LEADERBOARDS:
            setTitle("Leaderboards");
            client.query("SCORES", scores -> {
                for (int i = 0; i + 2 < scores.length; i += 3) {
                    add(scores[i] + ": " + scores[i + 1] + " " + scores[i + 2], null);
                }
            });
            break;
        case GamesClient.ACTION_SELECT_PLAYERS:
            setTitle("Select players");
            client.query("PLAYERS", players -> {
                for (int i = 0; i + 1 < players.length; i += 2) {
                    add(players[i + 1], players[i]);
                }
            });
            break;
        case GamesClient.ACTION_INBOX:
            setTitle("Invitations");
            for (Invitation invitation : client.invitations()) {
                add("Invitation from " + invitation.getInviter().getDisplayName(), invitation);
            }
            break;
        case GamesClient.ACTION_WAITING_ROOM:
            setTitle("Waiting room");
            add("Waiting for players... tap to leave the room", RESULT_LEFT_ROOM);
            client.whenConnected(getIntent().getStringExtra("room"), () -> {
                setResult(RESULT_OK);
                finish();
            });
            break;
        default:
            finish();
        }
    }

    private void add(String row, Object value) {
        adapter.add(row);
        values.add(value);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object value = values.get(position);
        if (value instanceof Invitation) {
            setResult(RESULT_OK, new Intent().putExtra("invitation", (Invitation) value));
        } else if (value instanceof String) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("players", new ArrayList<String>(Arrays.asList((String) value)))
                    .putExtra("min_automatch_players", 0).putExtra("max_automatch_players", 0));
        } else if (value instanceof Integer) {
            setResult((Integer) value);
        } else {
            return;
        }
        finish();
    }
}
