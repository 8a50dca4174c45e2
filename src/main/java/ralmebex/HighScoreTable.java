package ralmebex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Keeps ten ranked entries in slots 0 to 9, and slot 10 takes the entry pushed out by an insert.
 * Record 1 stores 20 ints (ten scores, then ten dates) followed by all 11 names.
 */
public class HighScoreTable {

    // Table content
    int[] scores = new int[11];
    int[] dates = new int[11];
    String[] names = new String[11];

    public HighScoreTable() {
        int temp[] = new int[20];
        // read from saved file
        for (int i = 0; i < 11; i++) {
            // These placeholder names remain if loading fails, because loadTable stops silently at
            // the first error.
            names[i] = "无";
        }

        // This read must match saveTable's layout: 20 ints, then the names.
        loadTable(1, temp, names);
        for (int i = 0; i < 10; i++) {
            scores[i] = temp[i];
            dates[i] = temp[i + 10];
        }
    }

    // add a new entry into table
    void addScore(int time) {
        // Entries stay fastest first, with empty slots (0) at the end. The new time goes before the
        // first entry it equals or beats, or into the first empty slot, so ties rank ahead of older
        // entries. A time slower than all ten changes nothing and saves nothing.
        for (int i = 0; i < 10; i++) {
            if (scores[i] != 0 && time > scores[i]) {
                continue;
            }
            for (int j = 10; j > i; j--) {
                scores[j] = scores[j - 1];
                dates[j] = dates[j - 1];
                names[j] = names[j - 1];
            }
            Calendar cal = Calendar.getInstance();
            scores[i] = time;
            // Stores the time as minutes, with 32-day months and 12 months per year, so drawTable
            // can split it back by division. Each year adds 552960, so the int stays positive for
            // years below 3883.
            dates[i] = 60 * (24 * (32 * (12 * cal.get(Calendar.YEAR) + cal.get(Calendar.MONTH)) + cal.get(Calendar.DATE))
                    + cal.get(Calendar.HOUR_OF_DAY)) + cal.get(Calendar.MINUTE);
            // playerName() returns the name ResultScreen stored last, so that name must be set
            // before addScore runs.
            names[i] = playerName();
            // Slot 10 ends up holding the newest name rather than the displaced one.
            names[names.length - 1] = names[i];
            // save table
            int[] temp = new int[20];
            for (int k = 0; k < 10; k++) {
                temp[k] = scores[k];
                temp[k + 10] = dates[k];
            }
            saveTable(1, temp, names);
            break;
        }
    }

    // record load util
    public static byte[] readRecord(int recordId) {
        RecordStore rs = null;
        byte[] temp = null;
        int recordCount = 0;
        try {
            rs = RecordStore.openRecordStore("xubiao", true);
            recordCount = rs.getNumRecords();
            // This count check matches writeRecord: the record is read only when the store holds
            // more than recordId records.
            if (recordCount <= recordId) {
                rs.closeRecordStore();
                return null;
            }
            temp = rs.getRecord(recordId);
            rs.closeRecordStore();
            return temp;
        } catch (Exception ex) {
            try {
                rs.closeRecordStore();
            } catch (Exception e) {
            }
            return null;
        }
    }

    // record save util
    public static void writeRecord(int recordId, byte[] temp) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("xubiao", true);
            int recordCount = rs.getNumRecords();
            if (recordCount <= recordId) {
                // Pads with empty records until record recordId exists. Every write failure
                // is ignored.
                for (int i = recordCount; i <= recordId; i++) {
                    rs.addRecord(null, 0, 0);
                }
            }
            rs.setRecord(recordId, temp, 0, temp.length);
            rs.closeRecordStore();
        } catch (Exception ex) {
        }
    }

    // convert table to byte array and save
    public static void saveTable(int recordId, int[] intValues, String[] stringValues) {
        try {
            //先存储立即数字段(byte数组采取)
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);

            if (intValues != null) {
                for (int i = 0; i < intValues.length; i++) {
                    dos.writeInt(intValues[i]);
                }
            }

            if (stringValues != null) {
                for (int i = 0; i < stringValues.length; i++) {
                    dos.writeUTF(stringValues[i]);
                }
            }

            // loadTable reads the fields back in this same order.
            writeRecord(recordId, bos.toByteArray());
            dos.close();
            bos.close();
        } catch (Exception ex) {
        }
    }

    // read saved record and fill the given arrays
    public static void loadTable(int recordId, int[] intValues, String[] stringValues) {
        try {
            byte[] array = readRecord(recordId);
            // A null record makes this throw, and the caller's arrays keep whatever was filled so
            // far.
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(array));

            if (intValues != null) {
                for (int i = 0; i < intValues.length; i++) {
                    intValues[i] = dis.readInt();
                }
            }
            if (stringValues != null) {
                for (int i = 0; i < stringValues.length; i++) {
                    stringValues[i] = dis.readUTF();
                }
            }
            dis.close();
        } catch (Exception e) {
        }
    }

    // player name entered on the result screen
    String playerName() {
        return ResultScreen.playerName;
    }

    public void drawTable(Graphics g, int width, int height) {
        g.setColor(0x000000);
        g.fillRect(0, 0, width, height);

        // Draws eleven 15-pixel rows starting at y=20: one header row and ten entry rows.
        for (int i = 0; i <= 10; i++) {
            g.setColor(0xC0D0C0 + (i & 0x01) * 0x02003F);
            g.fillRect(0, 20 + i * 15, width, 15);
        }

        g.setColor(255, 255, 255); // 底色
        g.fillRect(0, 20, 12, 10 * 15 + 15);
        // The vertical lines at 12, 60 and 108 bound the columns whose text is centered at 6, 36,
        // 84 and 142.
        g.fillRect(60, 20, 48, 10 * 15 + 15);

        g.setColor(0xFFC832);         // 划线颜色
        for (int i = 0; i <= 11; i++) {
            g.drawLine(1, 20 + 15 * i, width - 1, 20 + 15 * i);
        }
        g.drawLine(1, 20, 1, 20 + 165);
        g.drawLine(12, 20, 12, 20 + 165);
        g.drawLine(60, 20, 60, 20 + 165);
        g.drawLine(108, 20, 108, 20 + 165);
        g.drawLine(width - 1, 20, width - 1, 20 + 165);

        // 标题
        g.setColor(0xFF0000);
        g.drawString("---英雄榜---", width / 2, 5, Graphics.TOP | Graphics.HCENTER);
        g.setColor(0xFF0AFF);
        g.drawString("姓名", 36, 21, Graphics.TOP | Graphics.HCENTER);
        g.drawString("用时", 84, 21, Graphics.TOP | Graphics.HCENTER);
        g.drawString("日期", 142, 21, Graphics.TOP | Graphics.HCENTER);

        g.setColor(0xFF0000);
        int offset = 0;
        // offset starts at the count of zero scores, and the slots are walked from last to first, so
        // entries pack from row 1 downward. With three entries, slot 0 is drawn on row 1 and slot 2
        // on row 3, each labelled with its row.
        for (int i = 0; i < 10; i++) {
            if (scores[i] == 0) {
                offset++;
            }
        }
        for (int i = 9; i >= 0; i--) {// 绘制成绩
            if (scores[i] > 0) {
                g.drawString(Integer.toString(10 - offset), 6, 20 + 1 + 15 * (11 - 1 - offset), Graphics.TOP | Graphics.HCENTER);
                g.drawString(names[i], 36, 20 + 1 + 15 * (11 - 1 - offset), Graphics.TOP | Graphics.HCENTER);
                g.drawString(Integer.toString(scores[i]), 84, 20 + 1 + 15 * (11 - 1 - offset), Graphics.TOP | Graphics.HCENTER);
                int date = dates[i], day = date / 60 / 24 % 32, month = date / 60 / 24 / 32 % 12 + 1;
                // Adds 1 back to the month because Calendar.MONTH counts from 0.
                g.drawString("" + month + "-" + day, 142, 20 + 1 + 15 * (11 - 1 - offset), Graphics.TOP | Graphics.HCENTER);
                offset++;
            }
        }
        g.drawString("返回", 173, 205, Graphics.BOTTOM | Graphics.RIGHT);
    }
}
