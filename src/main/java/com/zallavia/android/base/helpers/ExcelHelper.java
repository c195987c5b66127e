/*
 * Writes a CSV report of schedule items into a folder in the app cache and returns the file. Any
 * exception along the way is logged and gives null. getReportsFile supplies and creates the
 * folder. deleteFilesFromDir can clear it later.
 */
package com.zallavia.android.base.helpers;

import android.content.Context;
import android.text.TextUtils;

import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.dataobject.User;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.List;

/***
 * class to create medicine taken schedule report / Excel sheet
 * 
 */
public class ExcelHelper
{

    Context context;

    public ExcelHelper(Context context)
    {
        this.context = context;
    }

    public File createExcelReport(Context context, List<ScheduleItem> items, User user, String medicineName, int duration)
    {

        BufferedWriter out = null;
        try
        {
            // Slashes become backslashes so that the medicine and user names cannot add path
            // separators to the file name.
            medicineName = medicineName.replace("/", "\\");

            String userName = "";
            if (user.getName() != null)
                userName = (user.getName().replace("/", "\\"));

            // The name follows the pattern <report>_<user>_<medicine>_<duration>days.csv. An empty
            // user name leaves two underscores next to each other.
            File file = new File(getReportsFile(context), context.getString(R.string.report_filename, context.getString(R.string.app_inapp_name)) + "_" + userName + "_" + medicineName + "_" + duration + "days.csv");

            file.createNewFile();
            // FileWriter truncates an existing file of the same name, so a report made again
            // replaces the old one.
            out = new BufferedWriter(new FileWriter(file));

            // The header has five columns: name, scheduled time, taken time, status and notes. The
            // rows must keep the same order.
            out.write(context.getString(R.string.title_medicine_name) + "," + context.getString(R.string.label_scheduled_for, "") + "," + context.getString(R.string.taken_on) + "," + context.getString(R.string.title_report_status) + "," + context.getString(R.string.label_notes) + "\n");

            for (int row = 0; row < items.size(); row++)
            {
                StringBuilder rowBuilder = new StringBuilder();

                // Fields are joined with commas; the name and note are quoted so that commas
                // and line breaks stay within their field.
                rowBuilder.append(csvField(StringHelper.replaceRegisteredSignForCsv(items.get(row).getGroup().getMedicine().getName())));
                rowBuilder.append(",");
                // The date-time values are written as they are, without quoting.
                rowBuilder.append(items.get(row).getOriginalDateTime());
                rowBuilder.append(",");
                rowBuilder.append(items.get(row).getActualDateTime());
                rowBuilder.append(",");
                // Taken rows get the taken label. All other rows get the lower-cased missed label.
                if (items.get(row).isTaken())
                {
                    rowBuilder.append(context.getString(R.string.taken));
                    rowBuilder.append(",");
                }
                else
                {
                    rowBuilder.append(context.getString(R.string.label_taken_missed).toLowerCase());
                    rowBuilder.append(",");
                }

                String notes = items.get(row).getNotes();

                // Null notes become an empty string, so csvField writes "" and not "null".
                if (TextUtils.isEmpty(notes))
                    notes = "";

                rowBuilder.append(csvField(notes));

                rowBuilder.append('\n');
                out.write(rowBuilder.toString());
                out.flush();

            }

            // The footer goes after three line breaks, below the data rows.
            out.write("\n\n\n" +
                    context.getString(R.string.report_footer_text,
                            context.getString(R.string.report_send_footerlink),
                            context.getString(R.string.app_inapp_name)));

            out.close();
            Mlog.d("createExcelReport", "done creating excel");

            return file;

        }
        catch (Exception e)
        {
            Mlog.e("createExcelReport", "error creating excel report", e);
            // On failure the writer is closed quietly and null is returned. A file written in part
            // stays in the folder.
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (Exception ignored)
                {
                }
            }
        }

        return null;

    }

    /**
     * Wraps the value in quotes and doubles any inner quote, so He said "hi" becomes "He said
     * ""hi""". String.valueOf turns null into the text null.
     */
    private static String csvField(String value)
    {
        return "\"" + String.valueOf(value).replace("\"", "\"\"") + "\"";
    }

    public static File getReportsFile(Context ctx)
    {
        // The folder sits under the app's cache directory.
        File mediaStorageDir = new File(ctx.getCacheDir() + "/Zallavia report/");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists())
        {
            mediaStorageDir.mkdirs();
        }
        return mediaStorageDir;
    }

    /**
     * Deletes only the files directly in dir. A null dir does nothing. A subfolder that still
     * holds files is not removed.
     */
    public static void deleteFilesFromDir(File dir)
    {

        if (dir != null)
        {
            // listFiles returns null when dir is not a directory or cannot be read, so that case
            // deletes nothing.
            if (dir.listFiles() != null)
            {
                File[] files = dir.listFiles();
                for (File file : files)
                {
                    file.delete();
                }
            }

        }
    }

}
