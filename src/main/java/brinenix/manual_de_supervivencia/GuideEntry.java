/*
 * Holds one parsed row of guide data and gives read access to it. Every field is set through the
 * setters that the constructor calls. Question and answer text for both languages sits in a single
 * string, which the getters split when called. The date helpers format the first date. matchesDate
 * tests that date, or the "+"-joined day list, against a dd/MM/yyyy filter value.
 */
package brinenix.manual_de_supervivencia;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One row of the guide file. questions and answers each hold two parts split on "@": part 0 is
 * returned by the English getters and part 1 by the Spanish ones.
 */
public class GuideEntry {

    private int id;
    /**
     * Null when the source row marks the date with "x" (see GuideRepository); formatDate,
     * formatTime and matchesDate then throw NullPointerException.
     */
    private Date date;
    private Date secondDate;
    private String questions;

    private String price;
    private String place;
    private String answers;
    private String category;
    private String text;
    private String section;
    private String subject;
    private String latitude;
    private String longitude;
    private String origin;
    private String extra;
    private String days;
    private String image;
    private String note;
    private String subtitle;
    private String bannerImage;
    private String distance = "No disponible";


    /**
     * Each value goes through its setter unchanged, so nulls and empty strings are stored as
     * given; no field is parsed or validated here.
     */
    public GuideEntry(int id, Date date, Date secondDate, String questions, String price, String place, String answers, String category, String text, String section, String subject, String latitude, String longitude, String origin, String extra, String days, String image, String note, String subtitle, String bannerImage) {

        setId(id);
        setDate(date);
        setSecondDate(secondDate);
        setQuestions(questions);

        setPrice(price);
        setPlace(place);
        setAnswers(answers);
        setCategory(category);
        setText(text);

        setSection(section);
        setSubject(subject);
        setLatitude(latitude);
        setLongitude(longitude);
        setOrigin(origin);

        setExtra(extra);
        setDays(days);
        setImage(image);
        setNote(note);

        setSubtitle(subtitle);
        setBannerImage(bannerImage);
    }

    public String getEnglishAnswer() {
        // Without an "@" the split yields one element, the whole string, so this returns answers
        // unchanged; a null answers throws.
        String data[] = answers.split("@");
        return data[0];
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getSpanishAnswer() {
        // Needs text after the first "@": String.split drops trailing empty strings, so "Yes@"
        // gives one element and index 1 throws. "a@b@c" returns "b".
        String data[] = answers.split("@");
        return data[1];
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSecondDate(Date secondDate) {
        this.secondDate = secondDate;
    }

    public String getEnglishQuestion() {
        // Only the no-results message is guarded here. The no-selection message has no "@", so
        // split returns it whole and the result matches the Spanish getter.
        if (!questions.equals("Tu búsqueda no arrojó ningún resultado."))
            return questions.split("@")[0];
        else return "Tu búsqueda no arrojó ningún resultado.";
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getSpanishQuestion() {


        // These two placeholder messages are returned unchanged. Any other value needs an "@", or
        // index 1 throws.
        if (!questions.equals("Tu búsqueda no arrojó ningún resultado.") && !questions.equals("No has seleccionado ninguna pregunta como elegida."))
            return questions.split("@")[1];
        else return questions;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Date getDate() {
        return date;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public int getId() {
        return id;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getAnswers() {
        return answers;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getSection() {
        return section;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getDays() {
        return days;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setQuestions(String questions) {
        this.questions = questions;
    }

    public String getQuestions() {
        return questions;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getPlace() {
        return place;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String formatDate() {
        // Builds a new formatter on each call, so the method holds no shared SimpleDateFormat
        // state; throws if the date is null.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        return df.format(getDate());
    }

    public String formatTime() {
        // 12-hour clock with a US AM/PM marker, e.g. 14:05 formats as "02:05 PM".
        SimpleDateFormat stf = new SimpleDateFormat("hh:mm a", Locale.US);
        return stf.format(getDate());
    }

    /**
     * The days field holds day numbers joined by "+", e.g. "6+7".
     */
    public Boolean hasMultipleDays() {
        // Throws NullPointerException when days is null.
        return getDays().contains("+");
    }

    /**
     * "6+7+8" gives "6,7,8". Without a "+" this returns "", even when days holds a single day.
     */
    public String joinDays() {
        String joinedDays = "";
        if (hasMultipleDays()) {
            String[] dayStrings = getDays().split("\\+");
            for (String day : dayStrings) {
                // Trace for "6+7": "6" is taken as is, then "7" becomes "6,7", so no leading or
                // trailing comma is added.
                if (!joinedDays.equals(""))
                    day = joinedDays + "," + day;
                joinedDays = day;
            }
        }
        return joinedDays;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * Tries an exact dd/MM/yyyy match first. Otherwise it compares the day number against the
     * "+"-separated days, e.g. "07/01/2017" matches days "6+7". A single day with no "+"
     * never matches this way. getDate() must be non-null.
     */
    public Boolean matchesDate(String date) {
        Boolean hasMatched = false;
        Date entryDate = getDate();
        String joinedDate = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(entryDate);

        //compares normal format day/month/year
        if (joinedDate.equals(date)) {

            hasMatched = true;

        } else {
            //compares int days eg 6 = 06/01/2017 with filter
            String day = date.split("/")[0];
            // The lookahead keeps the final character, so "08" becomes "8" and "00" becomes "0"
            // rather than "".
            day = day.replaceFirst("^0+(?!$)", "");//deletes leading zeroes ex: 08 -> 8

            String days = getDays();
            String[] dayStrings = new String[0];
            if (days.contains("+")) {
                // "+" is a regex metacharacter, so split needs the escaped "\\+".
                dayStrings = days.split("\\+");
                for (String test : dayStrings) {
                    // Compared as strings, so a days entry written with a leading zero, such as
                    // "07", never matches, because the filter day has lost its zeros.
                    if (test.equals(day))
                        hasMatched = true;
                }
            }
        }

        return hasMatched;
    }
}
