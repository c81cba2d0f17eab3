/*
 * Tracks one-time and counted achievements, the win streak and invited friends, and decides from a
 * finished game's totals, a word list or a new friend which achievements fire. Each public record
 * or check method calls unlockAchievement or checkIncremental for every candidate. Those update
 * the in-memory maps through markUnlocked and addProgress and set dirty. The method then calls
 * save once, which writes every field only when dirty is set, and plays the achievement sound once
 * if anything was newly unlocked.
 */
package com.telritec.wordslide_battle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps achievement state in the "WSB_stats" preferences. When signed in, unlocks go to the
 * listener; otherwise they are shown as a toast. load() must run before any record, get or
 * isUnlocked call, because the maps and invitedFriends are filled only there.
 */
public class AchievementManager {

    /**
     * Persisted as SYNC_; an unlock or a completed count while signed out turns it off and marks
     * state dirty, so the next save stores false.
     */
    private boolean syncEnabled;
    /**
     * Consecutive wins; a loss or a tie resets it to 0, and it is persisted as NGWIAR_.
     */
    private int winStreak;
    /**
     * Ids of friends already counted, persisted as one newline-joined string under IF_.
     */
    private ArrayList<String> invitedFriends;

    /**
     * Set by every change to stored state; save() writes only while it is set and clears it after
     * flushing.
     */
    private boolean dirty;
    /**
     * Reused across saves to join friend ids; cleared with setLength(0) before each use.
     */
    private com.badlogic.gdx.utils.StringBuilder saveBuffer;
    /**
     * Reports sign-in state and receives unlocks and increments while signed in.
     */
    private GameViewCallbacks listener;
    /**
     * Shows the unlock toasts while signed out.
     */
    private DialogManager notifier;

    /**
     * Filled by load() with one entry per Achievement, which lets callers unbox get() results
     * directly.
     */
    private Map<Achievement, Boolean> unlockedAchievements;
    /**
     * One count per IncrementalAchievement after load(); counts keep rising past their target.
     */
    private Map<IncrementalAchievement, Integer> progressCounts;
    /**
     * Count at which each counted achievement completes, set for all eight constants in the
     * constructor.
     */
    private Map<IncrementalAchievement, Integer> progressTargets;
    /**
     * Display names used in toasts; the constructor checks that both name maps cover their enums.
     */
    private Map<Achievement, String> achievementNames;
    private Map<IncrementalAchievement, String> incrementalNames;

    /**
     * Set true once load() has filled the maps and the friend list.
     */
    public boolean loaded;

    /**
     * Only sets targets and names; counts, unlock flags, friends and the streak stay unset until
     * load().
     */
    public AchievementManager(GameViewCallbacks listener, DialogManager notifier) {
        this.syncEnabled = false;
        this.saveBuffer = new com.badlogic.gdx.utils.StringBuilder();
        this.unlockedAchievements = new HashMap<>();
        this.progressCounts = new HashMap<>();
        this.progressTargets = new HashMap<>();
        this.achievementNames = new HashMap<>();
        this.incrementalNames = new HashMap<>();
        this.loaded = false;
        this.listener = listener;
        this.notifier = notifier;

        progressTargets.put(IncrementalAchievement.JOURNEYMAN, 50);
        progressTargets.put(IncrementalAchievement.GLADIATOR, 100);
        progressTargets.put(IncrementalAchievement.VETERAN, 300);

        progressTargets.put(IncrementalAchievement.WINNER, 25);
        progressTargets.put(IncrementalAchievement.CONTENDER, 50);
        progressTargets.put(IncrementalAchievement.CHAMPION, 100);

        progressTargets.put(IncrementalAchievement.GREGARIOUS, 5);
        progressTargets.put(IncrementalAchievement.SOCIAL_BUTTERFLY, 10);

        achievementNames.put(Achievement.LEXOPHILE, "Lexophile");
        achievementNames.put(Achievement.SESQUIPEDALIAN, "Sesquipedalian");
        achievementNames.put(Achievement.APPRENTICE, "Apprentice");
        achievementNames.put(Achievement.WORD_EXPERT, "Word Expert");
        achievementNames.put(Achievement.WORD_MASTER, "Word Master");
        achievementNames.put(Achievement.WORD_VIRTUOSO, "Word Virtuoso");
        achievementNames.put(Achievement.SMOKIN, "Smokin'");
        achievementNames.put(Achievement.HOT_STREAK, "Hot Streak");
        achievementNames.put(Achievement.YOURE_ON_FIRE, "You're on Fire");
        achievementNames.put(Achievement.FAST, "Fast");
        achievementNames.put(Achievement.SCREAMIN, "Screamin'");
        achievementNames.put(Achievement.HYPERSONIC, "Hypersonic");
        achievementNames.put(Achievement.FRIENDLY, "Friendly");
        achievementNames.put(Achievement.COME_FROM_BEHIND, "Come from Behind");
        achievementNames.put(Achievement.HEARTBREAKER, "Heartbreaker");
        achievementNames.put(Achievement.BLOWOUT_VICTORY, "Blowout Victory");
        achievementNames.put(Achievement.TIE, "Tie");
        achievementNames.put(Achievement.CLOSE_CALL, "Close Call");

        incrementalNames.put(IncrementalAchievement.JOURNEYMAN, "Journeyman");
        incrementalNames.put(IncrementalAchievement.GLADIATOR, "Gladiator");
        incrementalNames.put(IncrementalAchievement.VETERAN, "Veteran");

        incrementalNames.put(IncrementalAchievement.WINNER, "Winner");
        incrementalNames.put(IncrementalAchievement.CONTENDER, "Contender");
        incrementalNames.put(IncrementalAchievement.CHAMPION, "Champion");
        incrementalNames.put(IncrementalAchievement.GREGARIOUS, "Gregarious");
        incrementalNames.put(IncrementalAchievement.SOCIAL_BUTTERFLY, "Social Butterfly");

        // Keys are enum constants, so equal sizes mean every constant has a name; adding a
        // constant without a name makes construction throw.
        if (achievementNames.size() != Achievement.values().length){
            throw new RuntimeException("TYPE_NAMES.size() != Types.values().length");
        }
        if (incrementalNames.size() != IncrementalAchievement.values().length){
            throw new RuntimeException("INCREMENTAL_TYPE_NAMES() != IncrementalTypes().length");
        }
    }

    /**
     * Adds one to the count and reports an unlock only when the new count equals the target
     * exactly, so it fires once: for JOURNEYMAN (target 50) the 50th call returns true and the
     * 51st returns false.
     */
    private boolean checkIncremental(IncrementalAchievement achievement){
        boolean unlocked = false;
        int progress = addProgress(achievement, 1);
        int target = progressTargets.get(achievement);
        if (progress == target){
            unlocked = true;
        }

        // While signed in, the increment is forwarded on every call, not only at the target, and
        // no toast is shown.
        if(listener.isSignedIn()){
            listener.incrementAchievement(achievement, 1);
        }
        else{
            if (unlocked){
                String typeName = incrementalNames.get(achievement);
                if (typeName != null){
                    notifier.showToast("You unlocked an Achievement: " + typeName, true);
                }
                else{
                    notifier.showToast("You unlocked an Achievement!", true);
                }
            }

            if(syncEnabled){
                syncEnabled = false;
                dirty = true;
            }
        }

        return unlocked;
    }

    /**
     * Only the first unlock of a type notifies anyone; later calls find it already marked and
     * return false without a toast.
     */
    private boolean unlockAchievement(Achievement t){
        boolean unlocked = markUnlocked(t);
        if (unlocked){
            if (listener.isSignedIn()){
                listener.unlockAchievement(t);
            }
            else{
                String typeName = achievementNames.get(t);
                if (typeName != null){
                    notifier.showToast("You unlocked an Achievement: " + typeName, true);
                }
                else{
                    notifier.showToast("You unlocked an Achievement!", true);
                }

                if(syncEnabled){
                    syncEnabled = false;
                    dirty = true;
                }
            }
        }
        return unlocked;
    }

    public int getProgress(IncrementalAchievement t){
        return progressCounts.get(t);
    }

    /**
     * Changes only memory and sets dirty, leaving persistence to the caller's save(); the returned
     * total is what checkIncremental compares against the target.
     */
    public int addProgress(IncrementalAchievement t, int val){
        int newTotal = progressCounts.get(t) + val;
        progressCounts.put(t, newTotal);
        dirty = true;
        return newTotal;
    }

    /**
     * The left side is treated as the player, so a higher left total is a win. The |= operator
     * does not short-circuit, so every candidate is still checked after one unlock.
     */
    public void recordGameResult(RoundInfo info){
        boolean unlocked = false;
        // Every finished game counts toward the three game counters, win or lose.
        unlocked |= unlockAchievement(Achievement.APPRENTICE);

        unlocked |= checkIncremental(IncrementalAchievement.JOURNEYMAN);
        unlocked |= checkIncremental(IncrementalAchievement.GLADIATOR);
        unlocked |= checkIncremental(IncrementalAchievement.VETERAN);

        if (info.getTotalLeftScore() > info.getTotalRightScore()){
            unlocked |= checkIncremental(IncrementalAchievement.WINNER);
            unlocked |= checkIncremental(IncrementalAchievement.CONTENDER);
            unlocked |= checkIncremental(IncrementalAchievement.CHAMPION);

            // Example: 450 to 380 gives a margin of 70, below 100, so CLOSE_CALL unlocks; 450 to
            // 350 gives exactly 100 and does not.
            int victoryMargin = info.getTotalLeftScore() - info.getTotalRightScore();
            final int CLOSE_CALL_MARGIN = 100;
            if(victoryMargin < CLOSE_CALL_MARGIN){
                unlocked |= unlockAchievement(Achievement.CLOSE_CALL);
            }

            int BLOWOUT_VICTORY_SCORE_MULTIPLIER = 2;
            // Example: 600 to 300 qualifies because 600 >= 600; any win against a total of 0 also
            // qualifies.
            if (info.getTotalLeftScore() >= (info.getTotalRightScore() * BLOWOUT_VICTORY_SCORE_MULTIPLIER)){
                unlocked |= unlockAchievement(Achievement.BLOWOUT_VICTORY);
            }

            // Needs at least two round scores on each side, and checks that the left trailed in
            // both of the first two rounds.
            if (info.leftScores.get(0) < info.rightScores.get(0) && info.leftScores.get(1) < info.rightScores.get(1)){
                unlocked |= unlockAchievement(Achievement.COME_FROM_BEHIND);
            }

            // The else-if chain tests only the highest tier reached; because the streak rises by
            // one per win, SMOKIN unlocks at 2 before HOT_STREAK at 5 and YOURE_ON_FIRE at 7, and
            // later wins repeat the tier call without effect.
            ++winStreak;
            dirty = true;
            if (winStreak >= 7){
                unlocked |= unlockAchievement(Achievement.YOURE_ON_FIRE);
            }
            else if (winStreak >= 5){
                unlocked |= unlockAchievement(Achievement.HOT_STREAK);
            }
            else if (winStreak >= 2){
                unlocked |= unlockAchievement(Achievement.SMOKIN);
            }
        }
        else{
            // A tie also lands here and breaks the streak; dirty is set only when the value
            // actually changes.
            if (winStreak != 0){
                winStreak = 0;
                dirty = true;
            }

            if (info.getTotalLeftScore() == info.getTotalRightScore()){
                unlocked |= unlockAchievement(Achievement.TIE);
            }
            else{
                final int HEARTBREAKER_MARGIN = 100;
                // Example: 300 to 380 is a loss by 80, so HEARTBREAKER unlocks; a loss by exactly
                // 100 does not.
                if ((info.getTotalRightScore() - info.getTotalLeftScore()) < HEARTBREAKER_MARGIN){
                    unlocked |= unlockAchievement(Achievement.HEARTBREAKER);
                }
            }
        }

        // One save covers every change above and is skipped if nothing changed.
        save();

        // The sound plays once per game however many achievements unlocked.
        if (unlocked && Settings.soundFxOn){
            GameAssets.getAchievementSound().play(1f);
        }

    }

    /**
     * A friend already recorded returns with no change, so FRIENDLY and both counters advance
     * once for each distinct friend.
     */
    public void recordInvitedFriend(String playerId){
        if(invitedFriends.contains(playerId)){
            return;
        }

        boolean unlocked = false;

        unlocked |= unlockAchievement(Achievement.FRIENDLY);

        // GREGARIOUS completes at the 5th distinct friend and SOCIAL_BUTTERFLY at the 10th.
        unlocked |= checkIncremental(IncrementalAchievement.GREGARIOUS);
        unlocked |= checkIncremental(IncrementalAchievement.SOCIAL_BUTTERFLY);

        // The friend is added only after the checks above, and it is stored by the save below.
        invitedFriends.add(playerId);
        save();

        if (unlocked && Settings.soundFxOn){
            GameAssets.getAchievementSound().play(1f);
        }
    }

    /**
     * Checks the speed, word length and score thresholds for one result. Each unlock is one-time,
     * so repeated words or repeated calls add nothing.
     */
    public void checkWordAchievements(ArrayList<String> uniqueWords, int totalScore){
        boolean unlocked = false;

        int numWords = uniqueWords.size();
        // The checks are independent, so 55 words unlock HYPERSONIC, SCREAMIN and FAST together.
        if(numWords >= 50){
            unlocked |= unlockAchievement(Achievement.HYPERSONIC);
        }
        if(numWords >= 40){
            unlocked |= unlockAchievement(Achievement.SCREAMIN);
        }
        if(numWords >= 30){
            unlocked |= unlockAchievement(Achievement.FAST);
        }

        int len;
        for(int i = 0; i < numWords; i++){
            String word = uniqueWords.get(i);
            len = word.length();
            // Only lengths 7 and 8 count; a 9-letter word unlocks neither.
            if (len == 7){
                unlocked |= unlockAchievement(Achievement.LEXOPHILE);
            }
            else if (len == 8){
                unlocked |= unlockAchievement(Achievement.SESQUIPEDALIAN);
            }
        }

        // These checks are independent too: a total of 1000 unlocks WORD_MASTER and WORD_EXPERT
        // but not WORD_VIRTUOSO.
        if (totalScore >= 1200){
            unlocked |= unlockAchievement(Achievement.WORD_VIRTUOSO);
        }

        if (totalScore >= 900){
            unlocked |= unlockAchievement(Achievement.WORD_MASTER);
        }

        if (totalScore >= 500){
            unlocked |= unlockAchievement(Achievement.WORD_EXPERT);
        }

        save();

        if (unlocked && Settings.soundFxOn){
            GameAssets.getAchievementSound().play(1f);
        }
    }

    /**
     * Writes and flushes SYNC_ at once instead of waiting for save(), leaving dirty and the other
     * keys untouched.
     */
    public void setSyncEnabled(boolean syncEnabled) {
        this.syncEnabled = syncEnabled;

        com.badlogic.gdx.Preferences prefs = com.badlogic.gdx.Gdx.app.getPreferences("WSB_stats");
        prefs.putBoolean("SYNC_", this.syncEnabled);
        prefs.flush();
    }

    public boolean isSyncEnabled() {
        return syncEnabled;
    }

    public boolean isUnlocked(Achievement t) {
        return unlockedAchievements.get(t);
    }

    /**
     * Missing keys fall back to 0, an empty friend list, or false.
     */
    public void load(){
        com.badlogic.gdx.Preferences prefs = com.badlogic.gdx.Gdx.app.getPreferences("WSB_stats");

        winStreak = prefs.getInteger("NGWIAR_", 0);

        String joined = prefs.getString("IF_", "");
        // Splitting "" would give one empty id, so an empty string is mapped to an empty list.
        if ("".equals(joined)){
            invitedFriends = new ArrayList<String>();
        }
        else{
            // Ids are joined with newlines, so an id that contains a newline comes back as two
            // ids.
            String[] ids = joined.split("\\n");
            invitedFriends = new ArrayList<String>(Arrays.asList(ids));
        }

        syncEnabled = prefs.getBoolean("SYNC_", false);

        // Keys are built from enum names, so renaming a constant makes its stored state read back
        // as locked or 0.
        for(Achievement t : Achievement.values()){
            Boolean unlocked = prefs.getBoolean(t.name() + "_status", false);
            unlockedAchievements.put(t, unlocked);
        }

        for(IncrementalAchievement t : IncrementalAchievement.values()){
            Integer count = prefs.getInteger(t.name() + "_value", 0);
            progressCounts.put(t, count);
        }

        // Freshly loaded state matches storage, so save() does nothing until something changes.
        dirty = false;
        loaded = true;
    }

    /**
     * Returns true only when the flag goes from false to true, and sets dirty only then.
     */
    public boolean markUnlocked(Achievement t) {
        boolean unlocked = unlockedAchievements.get(t);
        if (!unlocked){
            unlockedAchievements.put(t, true);
            dirty = true;
        }
        return !unlocked;
    }

    /**
     * Rewrites every key, not only the changed ones, so the order of the writes does not matter.
     */
    public void save(){
        if (!dirty){
            return;
        }

        com.badlogic.gdx.Preferences prefs = com.badlogic.gdx.Gdx.app.getPreferences("WSB_stats");

        prefs.putInteger("NGWIAR_", winStreak);

        // Ids are joined with "\n" and no trailing separator, which matches the split in load().
        saveBuffer.setLength(0);
        int numFriends = invitedFriends.size();
        for(int i = 0; i < numFriends; i++){
            saveBuffer.append(invitedFriends.get(i));
            if (i != (numFriends - 1)){
                saveBuffer.append("\n");
            }
        }
        prefs.putString("IF_", saveBuffer.toString());

        prefs.putBoolean("SYNC_", syncEnabled);

        for(Achievement t : Achievement.values()){
            prefs.putBoolean(t.name() + "_status", unlockedAchievements.get(t));
        }
        for(IncrementalAchievement t : IncrementalAchievement.values()){
            prefs.putInteger(t.name() + "_value", progressCounts.get(t));
        }

        prefs.flush();

        // Cleared only after flush() returns, so state that failed to flush is still marked dirty.
        dirty = false;
    }
}
