package pt.vodafone.tvnetvoz.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.tvnetvoz.helpers.DateHelper;
import pt.vodafone.tvnetvoz.model.ChannelData;
import pt.vodafone.tvnetvoz.model.Channels;
import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.model.Frame;
import pt.vodafone.tvnetvoz.model.HomeData;

/** DataManager stores the app data in the local database and reads it back.
 */
public class DataManager {

    public ProgramDAO programDao;
    public RecordingDAO recordingDAO;
    public PastTvDAO pastTvDAO;
    public ChannelDAO channelDAO;
    public HomeDao homeDao;
    public FrameDao frameDao;
    public FCRActiveChannelDAO fCRActiveChannelDAO;
    public ActiveChannelDAO activeChannelDAO;

    /**
     * Opens one writable database and hands the same handle to every DAO. The recordings table is
     * dropped and recreated before the DAOs are built, so stored recordings never survive creating
     * a new DataManager.
     */
    public DataManager(Context context) {
        OpenHelper helper = new OpenHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();

        // force upgrade of the recordings table
        helper.onUpgradeRecordings(db);

        String log = "DataManager created, db open status: " + db.isOpen();
        // Each DAO compiles its INSERT in its constructor, which needs its table to exist. That is
        // why the recordings rebuild runs first.
        this.programDao = new ProgramDAO(db);
        this.recordingDAO = new RecordingDAO(db);
        this.pastTvDAO = new PastTvDAO(db);
        this.channelDAO = new ChannelDAO(db);
        this.homeDao = new HomeDao(db);
        this.frameDao = new FrameDao(db);
        this.fCRActiveChannelDAO = new FCRActiveChannelDAO(db);
        this.activeChannelDAO = new ActiveChannelDAO(db);
    }

    /**
     * Will delete all programs that starts on dayOffset and save the data provided
     * @param dayOffset offset in relation with current date
     * @param data the programs to save
     * @return true if a program was inserted with success
     */
    public boolean savePrograms(int dayOffset, List<EPGProgram> data){
        // A null list leaves the stored programs untouched and returns false. The delete and the
        // save are separate steps, so if the save fails the day stays emptied.
        boolean ok = false;
        if(data != null) {
            long begin = DateHelper.getBeginOfDay(dayOffset);
            long end = DateHelper.getEndOfDay(dayOffset);

            this.programDao.deleteDay(begin, end);
            ok = this.programDao.save(data);
        }

        return ok;
    }

    /**
     * Will delete all programs that starts on startDay and ends on stopDay and save the data provided
     * @param startDay offset in relation with current date
     * @param stopDay offset in relation with current date
     * @param data the programs to save
     * @return true if a program was inserted with success
     */
    public boolean savePrograms(int startDay, int stopDay, List<EPGProgram> data){
        boolean ok = false;
        if(data != null) {
            // The cleared window runs from the start of startDay to the end of stopDay. For
            // example, startDay 0 and stopDay 2 clear three days before the new list is written.
            long begin = DateHelper.getBeginOfDay(startDay);
            long end = DateHelper.getEndOfDay(stopDay);

            this.programDao.deleteDay(begin, end);
            ok = this.programDao.save(data);
        }
        return ok;
    }

    /**
     * Searches the programs of the given day offset
     */
    public List<EPGProgram> searchPrograms(String query, int day){
        long begin = DateHelper.getBeginOfDay(day);
        long end = DateHelper.getEndOfDay(day);
        return this.programDao.search(query, begin, end);
    }

    /**
     * will delete all programs older than the start of the day eight days ago
     */
    public void deleteOldPrograms(){
        long begin = DateHelper.getBeginOfDay(-8);
        this.programDao.deleteOld(begin);
    }

    /**
     * Search and return programs
     */
    public List<EPGProgram> searchPrograms(String query, int day, int startH, int endH){
        // Hours are passed on as given; startH is not checked against endH.
        long begin = DateHelper.getTime(day, startH);
        long end = DateHelper.getTime(day, endH);
        return this.programDao.search(query, begin, end);
    }

    public EPGProgram getCurrentLiveProgram(String channelId) {
        EPGProgram r = this.programDao.getCurrentLiveProgramId(channelId);
        return r;

    }

    public boolean saveRecordings(List<EPGProgram> data) {
        // A non-null list, even an empty one, clears every stored recording first. The result is
        // that of the save itself.
        if(data != null) {
            // replaces all stored recordings
            this.recordingDAO.deleteAllRecordings();
            return this.recordingDAO.save(data);
        }

        return false;
    }

    public List<EPGProgram> searchRecordings(int startDayOffset, int endDayOffset) {
        return this.recordingDAO.search(startDayOffset, endDayOffset);
    }

    public boolean savePastTv(List<EPGProgram> data) {
        // Same rule as saveRecordings: non-null input always wipes the table; the save's result is returned.
        if(data != null) {
            // replaces all stored past tv programs
            this.pastTvDAO.deleteAllPrograms();
            return this.pastTvDAO.save(data);
        }
        return false;
    }

    public List<EPGProgram> searchPastTv(int startDayOffset, int endDayOffset) {
        return this.pastTvDAO.search(startDayOffset, endDayOffset);
    }

    public boolean hasChannelsData() {
        boolean ok = false;

        ok = this.channelDAO.hasChannelsData();
        return ok;
    }

    public boolean saveChannels(ChannelData data) {
        if(data != null)
        {
            return this.channelDAO.save(data.getChannels());
        }
        return false;
    }

    public ChannelData getChannels()
    {
        ChannelData r = new ChannelData();
        // Data read from the local store always carries status code "0".
        r.setStatusCode("0");

        // Raw cast: the DAO's list must be an ArrayList at runtime or this throws
        // ClassCastException.
        r.setChannels((ArrayList) this.channelDAO.getChannels());
        return r;
    }

    public boolean hasHomeData() {
        boolean ok = true;
        ok = this.homeDao.hasHomeData();
        return ok;
    }

    public boolean saveHomeData(HomeData data) {
        // data must not be null. Each DAO save drops and recreates its own table, so frames and
        // the home row are both replaced wholesale. True is returned only if both saves succeed.
        boolean ok = this.frameDao.save(data.getFrames());
        ok = this.homeDao.save(data) && ok;
        return ok;
    }

    public HomeData getHomeData()
    {
        // HomeDao returns a fresh object even for an empty table, so r is never null here. Frames
        // come from their own table, not from the home row.
        HomeData r = this.homeDao.getHomeData();
        r.setStatusCode("0");

        List<Frame> frames = this.frameDao.getFrames();
        r.setFrames(frames);

        return r;
    }

    public boolean hasFCRActiveChannelsData() {
        boolean ok = false;
        ok = this.fCRActiveChannelDAO.hasFCRActiveChannelsData();
        return ok;
    }

    public boolean saveFCRActiveChannelsData(Channels data) {
        boolean ok = false;
        ok = this.fCRActiveChannelDAO.save(data);
        return ok;
    }

    public Channels getFCRActiveChannelData() {
        Channels r = this.fCRActiveChannelDAO.getFCRActiveChannelData();
        return r;
    }

    public boolean hasActiveChannelsData() {
        boolean ok = false;
        ok = this.activeChannelDAO.hasActiveChannelsData();
        return ok;
    }

    public boolean saveActiveChannelsData(Channels data) {
        boolean ok = false;
        ok = this.activeChannelDAO.save(data);
        return ok;
    }

    public Channels getActiveChannelData() {
        Channels r = this.activeChannelDAO.getActiveChannelData();
        // The status fields are overwritten here, while the FCR variant already sets them inside
        // its DAO.
        r.setStatusCode("0");
        r.setStatusMessage("");
        return r;
    }
}
