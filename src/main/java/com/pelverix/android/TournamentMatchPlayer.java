/*
 * Models one player in a tournament match, adding a score, a match high score and a status to the
 * base player fields. A custom Gson deserializer builds instances from JSON with defaults for
 * missing keys. Pending statuses turn the rank score into the -999 sentinel. The comparator uses
 * rank scores to order players from highest to lowest, with sentinels and nulls last.
 */
package com.pelverix.android;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Comparator;

final class TournamentMatchPlayer extends TournamentPlayer {
	/**
	 * Codes run from 1 to 7; fromCode returns null for any other code.
	 */
	public static enum  TournamentMatchPlayerStatus {
		NPTournamentMatchPlayerStatusTypeCreated(1), NPTournamentMatchPlayerStatusTypeInvited(2), NPTournamentMatchPlayerStatusTypeAccepted(3), NPTournamentMatchPlayerStatusTypePlayed(4), NPTournamentMatchPlayerStatusTypeQuit(5), NPTournamentMatchPlayerStatusTypeDeclined(6), NPTournamentMatchPlayerStatusTypeArchived(7);

		private int code;

		private TournamentMatchPlayerStatus(int code) {
			this.code = code;
		}

		public final int getCode() {
			return code;
		}

		public final static TournamentMatchPlayerStatus fromCode(int code) {
			for (TournamentMatchPlayerStatus status : values()) {
				if (status.code == code)
					return status;
			}
			return null;
		}
	}

	private final int score;
	private final int matchHighScore;
	public final TournamentMatchPlayerStatus status;

	public TournamentMatchPlayer(int score, int matchHighScore, TournamentMatchPlayerStatus s, String name, String id, String imageUrl, boolean isRecording) {
		super(name, id, imageUrl, isRecording);
		this.matchHighScore = matchHighScore;
		this.score = score;
		this.status = s;
	}

	/**
	 * Pending players rank with the -999 sentinel and others with matchHighScore: an Invited
	 * player with 300 ranks as -999, and a Played one with 300 ranks as 300.
	 */
	public final int getRankScore() {
		if (isPending()) {
			return -999;
		} else {
			return this.matchHighScore;
		}
	}

	@Override
	public final boolean isValid() {
		// The -999 sentinel is accepted because the deserializer uses it when the JSON has no
		// "score" key.
		return (super.isValid() && status != null && (score >= 0 || score == -999));
	}


	/**
	 * Created, Invited and Accepted count as pending; Played, Quit, Declined and Archived do not.
	 */
	public final boolean isPending() {
		return (status == TournamentMatchPlayerStatus.NPTournamentMatchPlayerStatusTypeCreated ||
				status == TournamentMatchPlayerStatus.NPTournamentMatchPlayerStatusTypeInvited ||
				status == TournamentMatchPlayerStatus.NPTournamentMatchPlayerStatusTypeAccepted);
	}

	@Override
	public final String toString() {
		if (this.name != null && this.getId() != null) {
			final StringBuilder strBuilder = new StringBuilder();
			strBuilder.append("NPTournamentMatchPlayer");
			strBuilder.append(" id[").append(this.getId()).append("]");
			strBuilder.append(" name[").append(this.name).append("]");
			strBuilder.append(" status[").append(this.status.getCode()).append("]");
			return strBuilder.toString();
		} else {
			return super.toString();
		}
	}

	/**
	 * Starts from defaults (Created status, both scores -999, not recording) and overwrites each
	 * one only when its key is present.
	 */
	final static class TournamentMatchPlayerDeserializer implements JsonDeserializer<Object> {

		@Override
		public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
			final JsonObject object = json.getAsJsonObject();
			String name = null;
			String id = null;
			String avatarUrl = null;
			TournamentMatchPlayerStatus status = TournamentMatchPlayerStatus.NPTournamentMatchPlayerStatusTypeCreated;
			int score = -999;
			int matchHighScore = -999;
			boolean isRecording = false;

			JsonElement nameElement = object.get("name");
			if (nameElement != null) {
				name = nameElement.getAsString();
			}

			JsonElement imageUrlElement = object.get("imageUrl");
			if (imageUrlElement != null) {
				avatarUrl = imageUrlElement.getAsString();
			}

			JsonElement recordingElement = object.get("recording");
			if (recordingElement != null) {
				// Only an integer value of 1 means recording; any other number means not
				// recording.
				isRecording = (recordingElement.getAsInt() == 1);
			}


			// The id may come under any of these keys; the first one present wins
			final String[] idFieldNames = {"id", "userId", "userUuid"};
			JsonElement idElement = null;
			for (final String idFieldName : idFieldNames) {
				if (object.has(idFieldName)) {
					idElement = object.get(idFieldName);
					break;
				}
			}

			if (idElement != null) {
				id = idElement.getAsString();
			}


			JsonElement scoreElement = object.get("score");
			if (scoreElement != null) {
				// The score also seeds matchHighScore, and a separate matchHighScore key overrides
				// it: with score 40 alone both are 40, and with matchHighScore 55 as well they
				// become 40 and 55.
				score = scoreElement.getAsInt();
				matchHighScore = score;
			}

			if (object.has("matchHighScore")) {
				matchHighScore = object.get("matchHighScore").getAsInt();
			}

			JsonElement statusElement = object.get("status");
			if (statusElement != null) {
				status = TournamentMatchPlayerStatus.fromCode(statusElement.getAsInt());
				// An unknown status code falls back to Created rather than leaving status null.
				if (status == null) {
					status = TournamentMatchPlayerStatus.NPTournamentMatchPlayerStatusTypeCreated;
				}
			}

			return new TournamentMatchPlayer(score, matchHighScore, status, name, id, avatarUrl, isRecording);
		}
	}

	/**
	 * Sorts null entries after non-null ones, and then orders by rank score, highest first.
	 */
	final static class TournamentMatchPlayerComparator implements Comparator {
		@Override
		public final int compare(Object lhs, Object rhs) {
			TournamentMatchPlayer l = (TournamentMatchPlayer)lhs;
			TournamentMatchPlayer r = (TournamentMatchPlayer)rhs;

			if (l == null || r == null) {
				if (l == null && r != null) {
					return 1;
				} else if (l != null && r == null) {
					return -1;
				} else {
					return 0;
				}
			}

			// When only one side is pending, the else branch runs, where that side's -999 rank
			// sorts it after the other.
			if (l.isPending() && r.isPending()) {
				boolean leftDeclined = l.status == TournamentMatchPlayerStatus.NPTournamentMatchPlayerStatusTypeDeclined;
				boolean rightDeclined = r.status == TournamentMatchPlayerStatus.NPTournamentMatchPlayerStatusTypeDeclined;

				if (leftDeclined == rightDeclined) {
					return 0;
				} else if (leftDeclined) {
					return 1;
				} else {
					return -1;
				}
			} else {
				int lScore = l.getRankScore();
				int rScore = r.getRankScore();

				if (lScore == -999 || rScore == -999) {
					if (lScore == -999 && rScore != -999) {
						return 1;
					} else if (lScore != -999 && rScore == -999) {
						return -1;
					} else {
						return 0;
					}
				}

				// Descending order: compare with left 120 and right 80 returns 80 - 120 = -40, so
				// 120 comes first.
				return rScore - lScore;
			}
		}
	}
}
