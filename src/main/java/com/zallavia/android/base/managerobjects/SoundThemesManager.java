/*
 * Catalogs the built-in alarm sound themes. getTheme maps each theme-name constant to a
 * description string id, an image drawable id and an array of raw sound ids. SoundTheme turns each
 * raw id into a Sound whose URI comes from Config.getZallaviaThemeSoundUri. loadThemes fills an
 * instance list in a fixed display order. A theme's getSound picks which of its sounds plays for a
 * given alarm in a sequence. Sound is Parcelable so it can travel in Intents and Bundles.
 */
package com.zallavia.android.base.managerobjects;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.maestrolink.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SoundThemesManager {

    public static final String TAG = "SoundThemesManager";
    /**
     * These display names double as the keys getTheme matches, so any stored value that is not
     * exactly one of them makes getTheme return null.
     */
    public static final String THEME_SHAKING_PILLBOX = "Shaking Pillbox";
    public static final String THEME_MINIONS = "Minions";
    public static final String THEME_FINDING_NEMO = "Finding Nemo";
    public static final String THEME_STAR_WARS = "Star Wars";
    public static final String THEME_SOUTHPARK = "SouthPark";
    public static final String THEME_MORGAN = "Morgan Freeman";
    public static final String THEME_ELSA = "Elsa";
    public static final String THEME_DR_EVIL = "Dr. Evil";
    public static final String THEME_MEDS_TIME = "Meds Time";
    public static final String THEME_OBAMA = "Obama";
    public static final String THEME_GANDALF = "Gandalf";
    public static final String THEME_AUSTIN_POWERS = "Austin Powers";
    public static final String THEME_TRUMP = "Donald Trump";
    public static final String THEME_NAGGIN_MOM = "Nagging Mom";
    public static final String THEME_HILLARY = "Hillary Clinton";
    public static final String THEME_BOSTON = "Boston";
    public static final String THEME_BASEBALL = "Baseball";

    /**
     * The list starts empty; getSoundThemes returns an empty list until loadThemes runs.
     */
    public SoundThemesManager() {
        soundThemes = new ArrayList<>();
    }

    /**
     * Handed out directly by getSoundThemes, so callers that change the returned list change this
     * manager's list.
     */
    private List<SoundTheme> soundThemes;

    /**
     * Each pair holds a string resource id for the description and a drawable id for the image;
     * the themes keep these ints and never load text or images themselves.
     */
    private static final int themeShakingPillboxDescp = R.string.sound_theme_shaking_pillbox_descp;
    private static final int themeShakeingPillboxImage = R.drawable.ringtone_shaking_pillbox;

    private static final int themeMinionsDescp = R.string.sound_theme_minions_descp;
    private static final int themeMinionsImage = R.drawable.ringtone_minions;

    private static final int themeFindingNemoDescp = R.string.sound_theme_finding_nemo_descp;
    private static final int themeFindingNemoImage = R.drawable.ringtone_finding_nemo;

    private static final int themeStarWarsDescp = R.string.sound_theme_star_wars_descp;
    private static final int themeStarWarsImage = R.drawable.ringtone_starwars;

    private static final int themeSouthParkDescp = R.string.sound_theme_southpark_descp;
    private static final int themeSouthParkImage = R.drawable.ringtone_south_park;

    private static final int themeMorganDescp = R.string.sound_theme_morgan_descp;
    private static final int themeMorganImage = R.drawable.ringtone_morgan_freeman;

    private static final int themeElsaDescp = R.string.sound_theme_elsa_descp;
    private static final int themeElsaImage = R.drawable.ringtone_elsa;

    private static final int themeDrEvilDescp = R.string.sound_theme_dr_evil_descp;
    private static final int themeDrEvilImage = R.drawable.ringtone_evil;

    private static final int themeMedsTimeDescp = R.string.sound_theme_meds_time_descp;
    private static final int themeMedsTimeImage = R.drawable.ringtone_meds_time;

    private static final int themeObamaDescp = R.string.sound_theme_obama_descp;
    private static final int themeObamaImage = R.drawable.ringtone_obama;

    private static final int themeGandalfDescp = R.string.sound_theme_gandalf_descp;
    private static final int themeGandalfImage = R.drawable.ringtone_gandalf;

    private static final int themeAustinDescp = R.string.sound_theme_austin_powers_descp;
    private static final int themeAustinImage = R.drawable.ringtone_austin;

    private static final int themeTrumpDescp = R.string.sound_theme_trump_descp;
    private static final int themeTrumpImage = R.drawable.ringtone_trump;

    private static final int themeNagginMomDescp = R.string.sound_theme_nagging_mom_descp;
    private static final int themeNagginMomImage = R.drawable.ringtone_nagging_mom;

    private static final int themeHillaryDescp = R.string.sound_theme_hillary_descp;
    private static final int themeHillaryImage = R.drawable.ringtone_hillary;

    private static final int themeBostonDescp = R.string.sound_theme_boston_descp;
    private static final int themeBostonImage = R.drawable.ringtone_boston;

    private static final int themeBaseballDescp = R.string.sound_theme_baseball_descp;
    private static final int themeBaseballImage = R.drawable.ringtone_baseball;

    /**
     * The theme of that name, or null when the name is not a theme (a ringtone URI, for example).
     */
    public SoundTheme getTheme(Context context, String themeName) {
        // Each call builds a new SoundTheme and looks up resource names again, with nothing
        // cached. A null name throws NullPointerException from the String switch. Every theme
        // listed here has exactly one sound.
        switch (themeName) {
            case THEME_SHAKING_PILLBOX:
                return new SoundTheme(context, themeName, themeShakingPillboxDescp, themeShakeingPillboxImage, new int[]{R.raw.pillbox});
            case THEME_MINIONS:
                return new SoundTheme(context, themeName, themeMinionsDescp, themeMinionsImage, new int[]{R.raw.minions});
            case THEME_FINDING_NEMO:
                return new SoundTheme(context, themeName, themeFindingNemoDescp, themeFindingNemoImage, new int[]{R.raw.finding_nemo});
            case THEME_STAR_WARS:
                return new SoundTheme(context, themeName, themeStarWarsDescp, themeStarWarsImage, new int[]{R.raw.starwars});
            case THEME_SOUTHPARK:
                return new SoundTheme(context, themeName, themeSouthParkDescp, themeSouthParkImage, new int[]{R.raw.south_park});
            case THEME_MORGAN:
                return new SoundTheme(context, themeName, themeMorganDescp, themeMorganImage, new int[]{R.raw.morgan_freeman});
            case THEME_ELSA:
                return new SoundTheme(context, themeName, themeElsaDescp, themeElsaImage, new int[]{R.raw.elsa});
            case THEME_DR_EVIL:
                return new SoundTheme(context, themeName, themeDrEvilDescp, themeDrEvilImage, new int[]{R.raw.evil});
            case THEME_MEDS_TIME:
                return new SoundTheme(context, themeName, themeMedsTimeDescp, themeMedsTimeImage, new int[]{R.raw.meds_time});
            case THEME_OBAMA:
                return new SoundTheme(context, themeName, themeObamaDescp, themeObamaImage, new int[]{R.raw.obama});
            case THEME_GANDALF:
                return new SoundTheme(context, themeName, themeGandalfDescp, themeGandalfImage, new int[]{R.raw.gandalf});
            case THEME_AUSTIN_POWERS:
                return new SoundTheme(context, themeName, themeAustinDescp, themeAustinImage, new int[]{R.raw.austin});
            case THEME_TRUMP:
                return new SoundTheme(context, themeName, themeTrumpDescp, themeTrumpImage, new int[]{R.raw.trump});
            case THEME_NAGGIN_MOM:
                return new SoundTheme(context, themeName, themeNagginMomDescp, themeNagginMomImage, new int[]{R.raw.nagging_mom});
            case THEME_HILLARY:
                return new SoundTheme(context, themeName, themeHillaryDescp, themeHillaryImage, new int[]{R.raw.hillary});
            case THEME_BOSTON:
                return new SoundTheme(context, themeName, themeBostonDescp, themeBostonImage, new int[]{R.raw.boston});
            case THEME_BASEBALL:
                return new SoundTheme(context, themeName, themeBaseballDescp, themeBaseballImage, new int[]{R.raw.baseball});
            default:
                return null;
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<SoundTheme> getSoundThemes() {
        return soundThemes;
    }

    public void loadThemes(Context context) {
        // Appends all seventeen themes in this order without clearing first, so a second call adds
        // a second copy of each.
        soundThemes.add( getTheme( context, THEME_SHAKING_PILLBOX ) );
        soundThemes.add( getTheme( context, THEME_MINIONS ) );
        soundThemes.add( getTheme( context, THEME_FINDING_NEMO ) );
        soundThemes.add( getTheme( context, THEME_STAR_WARS ) );
        soundThemes.add( getTheme( context, THEME_SOUTHPARK ) );
        soundThemes.add( getTheme( context, THEME_MORGAN ) );
        soundThemes.add( getTheme( context, THEME_ELSA ) );
        soundThemes.add( getTheme( context, THEME_DR_EVIL ) );
        soundThemes.add( getTheme( context, THEME_MEDS_TIME ) );
        soundThemes.add( getTheme( context, THEME_OBAMA ) );
        soundThemes.add( getTheme( context, THEME_GANDALF ) );
        soundThemes.add( getTheme( context, THEME_AUSTIN_POWERS ) );
        soundThemes.add( getTheme( context, THEME_TRUMP ) );
        soundThemes.add( getTheme( context, THEME_NAGGIN_MOM ) );
        soundThemes.add( getTheme( context, THEME_HILLARY ) );
        soundThemes.add( getTheme( context, THEME_BOSTON ) );
        soundThemes.add( getTheme( context, THEME_BASEBALL ) );
    }

    /**
     * Holds resource ids rather than loaded content; callers resolve the description and image
     * through a Context.
     */
    public static class SoundTheme {
        private String name;
        private int descriptionResource;
        private int imageResource;
        private List<Sound> sounds;

        public SoundTheme(Context context, String name, int descriptionResource, int imageResource, int[] soundsRes) {
            this.name = name;
            this.descriptionResource = descriptionResource;
            this.imageResource = imageResource;
            sounds = new ArrayList<>();
            // For each raw id, getResourceEntryName yields the bare entry name without type or
            // package, for example pillbox for R.raw.pillbox. That name is what builds the URI.
            // Every Sound's name is set to the theme's name, not the file's, so all sounds of a
            // theme share it.
            for (int i = 0; i < soundsRes.length; i++) {
                Sound sound = new Sound();
                sound.name = name;
                sound.resourceName = context.getResources().getResourceEntryName( soundsRes[i] );
                sound.URI = Config.getZallaviaThemeSoundUri( context, sound.resourceName );
                sounds.add( sound );
            }
        }

        public List<Sound> getSounds() {
            return sounds;
        }

        public String getName() {
            return name;
        }

        public int getDescription() {
            return descriptionResource;
        }

        public int getImageResource() {
            return imageResource;
        }

        /**
         * pos is the 1-based alarm number in a sequence of maxAlarms; it is mapped to a list index
         * before lookup.
         */
        public Sound getSound(int pos, int maxAlarms) {

            pos = getSoundPosition( pos, maxAlarms, sounds.size() );

            return sounds.get( pos );
        }

        /**
         * this method will return the sound position according to the alarm number and the
         * number of sounds.
         *
         * @param alarmNumber current alarm
         * @param maxAlarms how many alarms in total for that theme
         * @param soundListSize number of available sounds for that theme
         * @return the sound index
         */
        public static int getSoundPosition(int alarmNumber, int maxAlarms, int soundListSize) {
            int pos;
            // Rejects any alarm number outside 1 to maxAlarms with an unchecked RuntimeException.
            if (alarmNumber > maxAlarms || alarmNumber < 1) {
                throw new RuntimeException( "alarm number can't be bigger than maxAlarms" );
            }
            // Worked example with 3 sounds and 5 alarms: alarm 1 gives 0, alarms 2 to 4 give 1,
            // alarm 5 gives 2. With 2 sounds and 3 alarms: alarm 1 gives 0, alarm 2 gives pos
            // minus 1, which is 0, and alarm 3 gives 1. With 1 sound, every alarm gives 0.
            pos = soundListSize - 1; // first index is zero
            // Checked first, so the last alarm always gets the last sound, even when maxAlarms is
            // 1 and alarm 1 is also the last.
            if (alarmNumber == maxAlarms) {
                return pos;
            }
            if (alarmNumber == 1 || soundListSize == 1) {
                return 0;
            }
            // Every alarm between the first and the last shares the second-to-last sound.
            return pos - 1; // means alarm number 2 (of list of 3 sounds)
        }

        public Sound getSoundRandom() {
            // Picks uniformly among this theme's sounds, using a new Random for each call.
            int pos = new Random().nextInt( sounds.size() );
            return sounds.get( pos );
        }
    }

    public static class Sound implements Parcelable {
        public String name;
        public String URI;
        public String resourceName;

        /**
         * Fields must be read in the same order writeToParcel writes them, name then URI then
         * resourceName, or the values land in the wrong fields.
         */
        protected Sound(Parcel in) {
            name = in.readString();
            URI = in.readString();
            resourceName = in.readString();
        }

        protected Sound() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString( name );
            dest.writeString( URI );
            dest.writeString( resourceName );
        }

        @Override
        public int describeContents() {
            // Zero because a Sound holds only strings and no file descriptors.
            return 0;
        }

        /**
         * Parcelable requires this static CREATOR, which rebuilds a Sound from a Parcel and makes
         * typed arrays of Sound.
         */
        public static final Creator<Sound> CREATOR = new Creator<Sound>() {
            @Override
            public Sound createFromParcel(Parcel in) {
                return new Sound( in );
            }

            @Override
            public Sound[] newArray(int size) {
                return new Sound[size];
            }
        };
    }
}
