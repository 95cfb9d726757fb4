/*
 * Reads a semicolon-separated guide file into GuideEntry objects when constructed, then serves
 * lookups, chained filters and generated HTML pages over those entries. filterEntries always
 * starts from the full list and lets each filter narrow the previous result. Favourites come from
 * the "Elegidas" SharedPreferences string. The public language field switches page text between
 * English and Spanish. Callers must set latitude and longitude before a Gps filter can narrow by
 * distance.
 */
package brinenix.manual_de_supervivencia;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GuideRepository {

    /**
     * 0 means no location; while either coordinate is 0 the Gps filter keeps every entry.
     */
    double latitude = 0;
    double longitude = 0;

    SharedPreferences prefs;
    /**
     * Favourite ids stored as "*" + id + ";" tokens, as isSelected checks them.
     */
    String selectedIds = "";

    /**
     * Any value other than exactly "english" produces the Spanish output.
     */
    public String language = "english";

    private ArrayList<GuideEntry> allEntries = new ArrayList<GuideEntry>();
    /**
     * Filled with the same objects as allEntries during loading; filterEntries returns a new list
     * and does not change this one.
     */
    public ArrayList<GuideEntry> entries = new ArrayList<GuideEntry>();
    /**
     * Each Categoria filter pass appends one pair per "Bprincipal" entry; nothing in this class
     * removes pairs.
     */
    public ArrayList<StringPair> featured = new ArrayList<StringPair>();

    public GuideRepository(Context context, String assetName) {

        // On first run the key is created with "" so later reads find it; selectedIds then keeps
        // its "" default.
        prefs = context.getSharedPreferences("GuiaDeSuperPrefs", Context.MODE_PRIVATE);
        if (!prefs.contains("Elegidas")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("Elegidas", "");
            editor.apply();
        } else {
            selectedIds = prefs.getString("Elegidas", null);
        }

        BufferedReader inp = null;
        try {
            // Only the exact name "prog.dat" is read from the APK assets. Any other name is opened
            // under getFilesDir(), and both are decoded as UTF-8.
            if (assetName.equals("prog.dat"))
                inp = new BufferedReader(new InputStreamReader(context.getAssets().open(assetName), "UTF-8"));
            else {

                File guideFile = new File(context.getFilesDir() + "/" + assetName);
                FileInputStream fStreamIn = new FileInputStream(guideFile);
                inp = new BufferedReader(new InputStreamReader(fStreamIn, "UTF-8"));

            }

            String line = null;
            while ((line = inp.readLine()) != null) {
                // A limit of -1 keeps trailing empty fields. Every line needs at least 22 fields;
                // a shorter one throws ArrayIndexOutOfBoundsException, which the IOException
                // handler below does not catch.
                String[] fields = line.split(";", -1);

                // Month first, 24-hour time: date "01/07/2017" with time "18:30:00" parses as 7
                // January 2017, 6:30 PM.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);

                int questionId = 0;

                try {
                    // Every non-digit is removed first, so " Q12 " gives 12. A field with no
                    // digits parses "" and fails, leaving id 0.
                    questionId = Integer.parseInt(fields[0].trim().replaceAll("[\\D]", ""));
                } catch (Exception ex) {

                    ex.getMessage();
                }

                // The first date joins field 1 with time field 3, and the second joins field 2
                // with time field 4.
                String fechaSTR = "" + fields[1] + " " + fields[3];
                String fechaSTR2 = "" + fields[2] + " " + fields[4];

                String questions = fields[5];

                String price = fields[6];
                String place = fields[7];

                String answers = fields[8];
                String category = fields[9];
                String text = fields[10];
                String section = fields[11];
                String subject = fields[12];
                String lat = fields[13];
                String lon = fields[14];

                String origin = fields[15];
                String extra = fields[16];
                String days = fields[17];
                String image = fields[18];
                String note = fields[19];
                String subtitle = fields[20];
                String bannerImage = fields[21];


                Date fecha = null, fecha2 = null;
                try {
                    // A lowercase "x" anywhere in the joined text skips parsing. If the first
                    // parse throws, the second is not attempted and both dates stay null.
                    if (!fechaSTR.contains("x"))
                        fecha = sdf.parse(fechaSTR);
                    if (!fechaSTR2.contains("x"))
                        fecha2 = sdf.parse(fechaSTR2);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // A date field holding "x" is stored as null. The same object goes into entries
                // and allEntries.
                GuideEntry newEntry = new GuideEntry(questionId, fecha, fecha2,
                        questions, price, place, answers, category, text, section, subject, lat, lon, origin, extra, days, image, note, subtitle, bannerImage);
                entries.add(newEntry);
                allEntries.add(newEntry);

            }
        } catch (java.io.IOException e) {

        } finally {
            // inp is null only when opening failed, so close runs only on a reader that exists.
            if (inp != null) {
                try {
                    inp.close();
                } catch (IOException e) {

                }
            }
        }


    }

    public double parseDistance(String text) {
        double distance = 0;
        switch (text) {
            case "A 500 metros de distancia":
                distance = 0.5;
                break;
            case "A 1 km de distancia":
                distance = 1;
                break;
            case "A 2 km de distancia":
                distance = 2;
                break;
            case "A 5 km de distancia":
                distance = 5;
                break;
        }
        return distance;
    }

    public ArrayList<GuideEntry> getEntries() {
        return entries;
    }

    /**
     * Each filter is "Key,value" and applies to the previous filter's result, starting from
     * allEntries. An empty array returns an empty list. An unknown key clears the result, so every
     * later filter also returns nothing.
     */
    public ArrayList<GuideEntry> filterEntries(String[] filters, boolean showOnlyFavorites) {
        ArrayList<GuideEntry> toReturn = new ArrayList<GuideEntry>();
        ArrayList<GuideEntry> tempEntries = getAllEntries();

        for (String filter : filters) {
            // Only options[1] is read as the value, so a value containing a comma is cut short.
            String[] options = filter.split(",");
            toReturn.clear();//each filter starts from an empty result and narrows the previous one
            switch (options[0]) {
                case "Precio":
                    for (GuideEntry x : tempEntries) {
                        if (x.getPrice().trim().equals(options[1]))
                            toReturn.add(x);

                        if (options[1].equals("Todo")) {
                            try {
                                toReturn.add(x);
                            } catch (Exception ex) {

                                ex.getMessage();
                            }
                        }
                    }
                    break;
                case "Hoy":
                    for (GuideEntry x : tempEntries) {
                        if (options[1].equals("Todo")) {
                            try {
                                toReturn.add(x);
                            } catch (Exception ex) {

                                ex.getMessage();
                            }
                        } else if (x.matchesDate(options[1]))
                            toReturn.add(x);

                    }
                    break;
                case "Fecha":
                    for (GuideEntry x : tempEntries) {
                        if (options[1].equals("Todo")) {
                            try {
                                toReturn.add(x);
                            } catch (Exception ex) {

                                ex.getMessage();
                            }
                        } else {

                            // The day number must be the third space-separated word: "Sat Jan 7"
                            // passes "Jan 7", and formatDayDate turns that into "07/01/2017".
                            String selectedDate[] = options[1].split(" ");
                            if (x.matchesDate(formatDayDate(selectedDate[1] + " " + selectedDate[2])))
                                toReturn.add(x);

                        }
                    }
                    break;
                case "Hotel": {
                    //skips consecutive entries with the same question
                    String lastQuestions = "";
                    for (GuideEntry x : tempEntries) {
                        if (x.getSection().trim().equals(options[1]) && !x.getQuestions().equals(lastQuestions)) {
                            lastQuestions = x.getQuestions();
                            toReturn.add(x);
                        }
                    }
                    break;
                }
                // Same rule as Hotel. The key only picks the block; entries still match on their
                // section field against the value.
                case "Artista": {
                    String lastQuestions = "";
                    for (GuideEntry x : tempEntries) {
                        if (x.getSection().trim().equals(options[1]) && !x.getQuestions().equals(lastQuestions)) {
                            lastQuestions = x.getQuestions();
                            toReturn.add(x);
                        }
                    }
                    break;
                }
                case "Bar": {
                    String lastQuestions = "";
                    for (GuideEntry x : tempEntries) {
                        if (x.getSection().trim().equals(options[1]) && !x.getQuestions().equals(lastQuestions)) {
                            lastQuestions = x.getQuestions();
                            toReturn.add(x);
                        }
                    }
                    break;
                }
                case "Comida": {
                    String lastQuestions = "";
                    for (GuideEntry x : tempEntries) {
                        if (x.getSection().trim().equals(options[1]) && !x.getQuestions().equals(lastQuestions)) {
                            lastQuestions = x.getQuestions();
                            toReturn.add(x);
                        }
                    }
                    break;
                }
                case "Gps":
                    for (GuideEntry x : tempEntries) {
                        if (options[1].equals("Todo") || parseDistance(options[1]) > 0) {
                            try {
                                // Without a location every entry is kept unfiltered.
                                if (latitude != 0 && longitude != 0) {
                                    double maxDistance = parseDistance(options[1]);
                                    // These latitude or longitude markers mean the entry has no
                                    // coordinates, so it is kept whatever the radius.
                                    if (x.getLatitude().equals("ruta") || x.getLatitude().equals("X") || x.getLatitude().equals("") || x.getLatitude().equals("x") || x.getLongitude().equals("x"))
                                        toReturn.add(x);
                                    else if (maxDistance == 0)
                                        toReturn.add(x);
                                    else {
                                        float[] meters = new float[1];
                                        // distanceBetween writes the metres into meters[0].
                                        // Non-numeric coordinates throw NumberFormatException,
                                        // caught below. A "A 5 km de distancia" filter keeps
                                        // entries up to 5000 m.
                                        Location.distanceBetween(latitude, longitude, Double.parseDouble(x.getLatitude()), Double.parseDouble(x.getLongitude()), meters);
                                        if (meters[0] <= maxDistance * 1000)
                                            toReturn.add(x);
                                    }
                                } else
                                    toReturn.add(x);


                            } catch (Exception ex) {

                                // An exception drops only the current entry; the loop continues.
                                ex.getMessage();
                            }
                        }


                    }
                    break;
                // Case-insensitive substring match on answers or questions. The literal "To-do?*?"
                // keeps every entry.
                case "Nombre":
                    for (GuideEntry x : tempEntries) {
                        if (x.getAnswers().trim().toLowerCase().contains(options[1].toLowerCase()) || x.getQuestions().trim().toLowerCase().contains(options[1].toLowerCase()))
                            toReturn.add(x);

                        if (options[1].equals("To-do?*?")) {
                            try {
                                toReturn.add(x);
                            } catch (Exception ex) {

                                ex.getMessage();
                            }
                        }

                    }
                    break;
                case "Categoria":
                    for (GuideEntry x : tempEntries) {


                        if (x.getSection().trim().equals(options[1]))
                            toReturn.add(x);

                        if (options[1].equals("Todo") && !x.getSection().trim().equals("Bprincipal") && !x.getSection().trim().equals("Reina")) {
                            if (!showOnlyFavorites)
                                toReturn.add(x);

                            else {
                                if (isSelected(x.getId()))
                                    toReturn.add(x);
                            }
                        }
                        //adds image and subtitle of banner entries
                        if (x.getSection().trim().equals("Bprincipal")) {
                            // Collected for every "Bprincipal" entry in the current set, whatever
                            // the filter value.
                            StringPair sp = new StringPair(x.getImage(), x.getSubtitle());
                            featured.add(sp);
                        }
                    }
                    break;

            }
            // A shallow copy: the next filter narrows over the same GuideEntry objects, while
            // toReturn is cleared for reuse.
            tempEntries = (ArrayList<GuideEntry>) toReturn.clone();
        }
        return toReturn;
    }

    /**
     * Rereads prefs on each call, so favourites changed elsewhere count. With "*3;*12;" stored, 12
     * matches but 1 does not, because "*1;" is absent.
     */
    boolean isSelected(int qid) {
        if (prefs.contains("Elegidas")) {
            selectedIds = prefs.getString("Elegidas", null);
        }
        return selectedIds.contains("*" + qid + ";");
    }

    /**
     * Linear scan that returns the first entry with that id. The HTML builders use the result
     * without a null check, so the id must exist.
     */
    public GuideEntry findById(int id) {
        for (GuideEntry x : getAllEntries())
            if (x.getId() == id)
                return x;
        return null;
    }

    /**
     * The day number must be the second space-separated word. Calendar is lenient by default, so
     * "Jan 32" rolls over to "01/02/2017".
     */
    public String formatDayDate(String date) {


        String selectedDate[] = date.split(" ");
        date = selectedDate[1];

        int day = Integer.parseInt(date); //get day number
        // Starts from the current time; only year, month and day are replaced, and the output
        // format drops the time.
        Calendar cal = Calendar.getInstance();  //returns local date
        //need to set day, month, year manually
        cal.set(Calendar.YEAR, 2017);
        cal.set(Calendar.MONTH, Calendar.JANUARY);

        cal.set(Calendar.DAY_OF_MONTH, day);
        Date formattedDate = cal.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        //correctly formatted date
        date = dateFormat.format(formattedDate);

        return date;
    }


    public ArrayList<GuideEntry> getAllEntries() {
        return allEntries;
    }


    /**
     * Builds a static question page. The English version shows the entry's banner, the Spanish one
     * a fixed banner. The question and the answer each get a link whose "spken:/" or "spksp:/"
     * scheme carries that text.
     */
    public String buildPageHtml(int entryId) {
        GuideEntry entry = findById(entryId);
        String finalHtml = "";

        String startHtml;
        if (language.equals("english"))
            startHtml = "<!DOCTYPE html>\n" +
                    "<html><head>\n" +
                    "<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">\n" +
                    "\n" +
                    "<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\">\n" +
                    "</head>\n" +
                    "<body>\n" +
                    "<div id=\"mainWrapper\">\n" +
                    "    <div id=\"row-fluid\">\n" +
                    "                <img src=\"file:///android_asset/Information/images/" + entry.getBannerImage() + "\" width=\"100%\">        \n" +
                    "    </div>\n" +
                    "    <div id=\"row-fluid\">";
        else
            startHtml = "<!DOCTYPE html>\n" +
                    "<html><head>\n" +
                    "<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">\n" +
                    "\n" +
                    "<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\">\n" +
                    "</head>\n" +
                    "<body>\n" +
                    "<div id=\"mainWrapper\">\n" +
                    "    <div id=\"row-fluid\">\n" +
                    "                <img src=\"file:///android_asset/Information/images/" + "banner_sp.webp" + "\" width=\"100%\">        \n" +
                    "    </div>\n" +
                    "    <div id=\"row-fluid\">";

        String speaker;
        if (language.equals("english")) {
            speaker = "<a href=\"spken:/" + entry.getEnglishQuestion() + "\" style=\"color:white\"><img class=\"floatingbuttonblue\" src=\"file:///android_asset/Information/images/spk_btn_blue.png\" height=\"10px\"></a>\n" + entry.getEnglishQuestion();
        } else {
            speaker = "<a href=\"spksp:/" + entry.getSpanishQuestion() + "\" style=\"color:white\"><img class=\"floatingbuttonblue\" src=\"file:///android_asset/Information/images/spk_btn_blue.png\" height=\"10px\"></a>\n" + entry.getSpanishQuestion();
        }

        // Closes the h1 that the header opens around the question, and links the image to its own
        // file.
        String sec1 = "<br></h1>\t\t\t\n" +
                "        \t<div class=\"categorias\">\n" +
                "\t            <div id=\"imagex\">\n" +
                "                <a href=\"file:///android_asset/Information/images/" + entry.getImage() + "\" style=\"color:white\"><img src=\"file:///android_asset/Information/images/" + entry.getImage() + "\"></a>\n";

        String answer;
        String sec2;

        // The English page titles the answer "Complete Answer:"; the Spanish page leaves that
        // paragraph empty.
        if (language.equals("english")) {
            answer = entry.getEnglishAnswer();
            sec2 = "<a href=\"spken:/" + (answer) + "\" style=\"color:white\"><img class=\"floatingbuttonred\" src=\"file:///android_asset/Information/images/spk_btn.png\" height=\"10px\"></a>\n" +
                    "<h2><p align=\"center\">Complete Answer:</p><p align=\"justify\">" + answer + "</p></h2>\n";
        } else {
            answer = entry.getSpanishAnswer();
            sec2 = "<a href=\"spksp:/" + (answer) + "\" style=\"color:white\"><img class=\"floatingbuttonred\" src=\"file:///android_asset/Information/images/spk_btn.png\" height=\"10px\"></a>\n" +
                    "<h2><p align=\"center\">" + "" + "</p><p align=\"justify\">" + answer + "</p></h2>\n";

        }
        String bottomHtml;
        if (language.equals("english"))
            bottomHtml = "<div id=\"inner\">\n" +
                    "</div></div>\t<footer id=\"footer\">\n" +
                    "    <div id=\"eFooter\" style=\"width:100%;\">\n" +
                    "         <div id=\"eDetalleFooter\">\n" +
                    "         <strong>Q&A:<strong><br>\n<a href=\"tel:/5550100123/Support_US_Citizenship\" style=\"color:white\"><img src=\"file:///android_asset/Information/images/whatsapp.png\" height=\"15px\">\t\t</a>" +
                    "<a href=\"tel:/5550100123/Support_US-Citizenship\" style=\"color:white\">" +
                    "         <strong>Whatsapp:</strong> (555)-010-0123 <br>\n\t\t" +
                    "</a>\n" +
                    "         </div>\n" +
                    "\t</footer>\n" +
                    "</div>\n" +
                    "</div></body></html>";
        else
            bottomHtml = "<div id=\"inner\">\n" +
                    "</div></div>\t<footer id=\"footer\">\n" +
                    "    <div id=\"eFooter\" style=\"width:100%;\">\n" +
                    "         <div id=\"eDetalleFooter\">\n" +
                    "         <strong>P&R:<strong><br>\n<a href=\"tel:/5550100123/Support_US_Citizenship\" style=\"color:white\"><img src=\"file:///android_asset/Information/images/whatsapp.png\" height=\"15px\">\t\t</a>" +
                    "<a href=\"tel:/5550100123/Support_US-Citizenship\" style=\"color:white\">" +
                    "         <strong>Whatsapp:</strong> (555)-010-0125 <br>\n\t\t" +
                    "</a>\n" +
                    "         </div>\n" +
                    "\t</footer>\n" +
                    "</div>\n" +
                    "\n" +

                    "</div></body></html>";


        try {
            finalHtml = startHtml + "<div id=\"inside\">\n\t\t<div id=\"features\" style=\"width:100%;\">   \t\t\n" +
                    "            <h1>" + speaker +
                    sec1 +
                    "\t\t\t    </div>\n" +
                    "                <div id=\"eDetalleTexto\">";
            //entries with several days drop the page header
            if (entry.hasMultipleDays()) {
                // For entries with several days, the banner, question, image and document head are
                // all discarded, so the page starts at the answer section.
                finalHtml = "";
            }
            finalHtml += sec2 + "                </div>\n" +
                    "        \t</div>\n" +
                    "    \t</div>\n" +
                    "</div>\n" +
                    bottomHtml;

        } catch (Exception ex) {
        }
        return finalHtml;


    }

    /**
     * Milliseconds, written into the speech page through setTimeToWait: ids 1 and 100 get 7000 and
     * every other id 4500.
     */
    public int getWaitTime(int id) {

        if (id == 1) {
            return 7000;//7 seconds for the first question
        }
        if (id == 100) {
            return 7000;//7 seconds for question 100
        }
        return 4500;

    }

    public String buildSpeechHtml(int entryId) {
        // Id 0 is treated as 1, so it gets that entry and the longer wait time.
        if (entryId == 0)
            entryId = 1;
        GuideEntry entry = findById(entryId);


        String finalHtml = "";


        String startHtml;
        if (language.equals("english"))
            startHtml = "<!DOCTYPE html>\n" +
                    "<html><head>\n" +
                    "<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">\n" +
                    "<script src=\"lib.js\" ></script>\n" + //script with printText and the reading functions
                    "\n" +
                    "<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\">\n" +
                    "</head>\n" +
                    "<body>\n" +
                    "<div id=\"mainWrapper\">\n" +
                    "    <div id=\"row-fluid\">\n" +
                    "                <img src=\"file:///android_asset/Information/images/" + entry.getBannerImage() + "\" width=\"100%\">        \n" +
                    "    </div>\n" +
                    "    <div id=\"row-fluid\">";
        else
            startHtml = "<!DOCTYPE html>\n" +
                    "<html><head>\n" +
                    "<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">\n" +
                    "<script src=\"lib.js\" ></script>\n" +
                    "<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\">\n" +
                    "</head>\n" +
                    "<body>\n" +
                    "<div id=\"mainWrapper\">\n" +
                    "    <div id=\"row-fluid\">\n" +
                    "                <img src=\"file:///android_asset/Information/images/" + "banner_sp.webp" + "\" width=\"100%\">        \n" +
                    "    </div>\n" +
                    "    <div id=\"row-fluid\">";

        String textQuestion;
        if (language.equals("english")) {
            // Forms the rest of the printText arguments: with the opening quote added below and
            // ")" at the start of sec1, the call becomes printText("  Q","A"), with every "</br>"
            // turned into "|".
            textQuestion = "" + entry.getEnglishQuestion().replace("</br>", "|") + "\",\"" + entry.getEnglishAnswer().replace("</br>", "|") + "\"";
        } else {
            textQuestion = "" + entry.getSpanishQuestion().replace("</br>", "|") + "\",\"" + entry.getSpanishAnswer().replace("</br>", "|") + "\"";
        }
        String fullSpeech;
        if (language.equals("english")) {
            fullSpeech = "\"" + entry.getEnglishQuestion() + " Answer: " + entry.getEnglishAnswer() + "\"";
            // Removes every asterisk from the read-aloud text, e.g. "Who*?" becomes "Who?".
            fullSpeech = fullSpeech.replace("*", "");
        } else {
            fullSpeech = "\"" + entry.getSpanishQuestion() + " Respuesta: " + entry.getSpanishAnswer() + "\"";
            fullSpeech = fullSpeech.replace("*", "");
        }
        int waitTime = getWaitTime(entryId);

        // Closes the printText call, sets the wait time, and then closes the script, paragraph and
        // div opened in the header.
        String sec1 = ");\n" +
                "setTimeToWait(" + waitTime + ");" +
                "</script>\n" +
                "</p>\n" +
                "</div>\n" +
                "<br></h1>\t\t\t\n" +
                "        \t<div class=\"categorias\">\n" +
                "\t            <div id=\"imagex1\">\n" +
                "                <img src=\"file:///android_asset/Information/images/" + entry.getImage() + "\">\n";

        String sec2;

        if (language.equals("english")) {
            sec2 = "<h2><p align=\"center\">Complete Answer:</p><div id=\"textabout\"></div></h2>\n";

        } else {
            sec2 = "<h2><p align=\"center\"><div id=\"textabout\"></div></h2>\n";


        }

        String bottomHtml;
        if (language.equals("english"))
            bottomHtml = "<div id=\"inner\">\n" +
                    "</div></div>\t<footer id=\"footer\">\n" +
                    "    <div id=\"eFooter\" style=\"width:100%;\">\n" +
                    "         <div id=\"eDetalleFooter\">\n" +
                    "         <strong>Q&A:<strong><br>\n<a href=\"tel:/5550100123/Support_US_Citizenship\" style=\"color:white\"><img src=\"file:///android_asset/Information/images/whatsapp.png\" height=\"15px\">\t\t</a>" +
                    "<a href=\"tel:/5550100123/Support_US-Citizenship\" style=\"color:white\">" +
                    "         <strong>Whatsapp:</strong> (555)-010-0123 <br>\n\t\t" +
                    "</a>\n" +
                    "         </div>\n" +
                    "\t</footer>\n" +
                    "<script>\n" +
                    "begintoreaden(" + fullSpeech + ");\n" + //starts javascript function to read text to speech
                    "</script>" +
                    "</div>\n" +

                    "</div></body></html>";
        else
            bottomHtml = "<div id=\"inner\">\n" +
                    "</div></div>\t<footer id=\"footer\">\n" +
                    "    <div id=\"eFooter\" style=\"width:100%;\">\n" +
                    "         <div id=\"eDetalleFooter\">\n" +
                    "         <strong>P&R:<strong><br>\n<a href=\"tel:/5550100123/Support_US_Citizenship\" style=\"color:white\"><img src=\"file:///android_asset/Information/images/whatsapp.png\" height=\"15px\">\t\t</a>" +
                    "<a href=\"tel:/5550100123/Support_US-Citizenship\" style=\"color:white\">" +
                    "         <strong>Whatsapp:</strong> (555)-010-0125 <br>\n\t\t" +
                    "</a>\n" +
                    "         </div>\n" +
                    "\t</footer>\n" +
                    "</div>\n" +
                    "\n" +
                    "<script>\n" +
                    "begintoreadsp(" + fullSpeech + ");\n" +
                    "</script>" +
                    "</div></body></html>";
        try {
            finalHtml = startHtml + "<div id=\"inside\">\n\t\t<div id=\"features\" style=\"width:100%;\">   \t\t\n" +
                    "            <h1><div id=\"textabout2\">\n<p align=\"justify\">\n<script>\n" +
                    "printText(\"" + "  " + textQuestion +
                    sec1 +
                    "\t\t\t    </div>\n" +
                    "                <div id=\"eDetalleTexto\">";
            //entries with several days drop the page header
            if (entry.hasMultipleDays()) {
                // For entries with several days, the lib.js script tag and the printText call are
                // dropped along with the header.
                finalHtml = "";
            }
            finalHtml += sec2 + "                </div>\n" +
                    "        \t</div>\n" +
                    "    \t</div>\n" +
                    "</div>\n" +
                    bottomHtml;

        } catch (Exception ex) {
        }
        return finalHtml;


    }

}
