/*
 * Checks that formatString turns inline markers into spans over the marker-free text, and that
 * lotinToKirill maps Latin spelling to Cyrillic as the expected strings show.
 */
package zikr.arabic.uz;

import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;

import org.junit.Test;

import zikr.arabic.uz.utils.CustomTypefaceSpan;
import zikr.arabic.uz.utils.MyVars;

import static org.junit.Assert.assertEquals;

public class MyVarsTest extends AppTest {

    private static String range(Spanned text, Object span) {
        return text.getSpanStart(span) + "-" + text.getSpanEnd(span);
    }

    @Test
    public void formatStringTurnsMarkersIntoSpans() {
        // The markers @b…b@, @a…a@, @i…i@ and @r…r@ are removed, so offsets count in "А ва ب И
        // РҚ": bold 0-1, arabic 5-6, italic 7-8 and right 9-11. The arabic run gets a typeface
        // span and a text appearance span; the right run gets a StyleSpan and an AlignmentSpan.
        Spanned text = MyVars.formatString(content, "@bАb@ ва @aبa@ @iИi@ @rРҚr@");
        assertEquals("А ва ب И РҚ", text.toString());
        StyleSpan[] styles = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(3, styles.length);
        assertEquals(android.graphics.Typeface.BOLD, styles[0].getStyle());
        assertEquals("0-1", range(text, styles[0]));
        assertEquals(android.graphics.Typeface.ITALIC, styles[1].getStyle());
        assertEquals("7-8", range(text, styles[1]));
        assertEquals("9-11", range(text, styles[2]));
        assertEquals("5-6", range(text, text.getSpans(0, text.length(), CustomTypefaceSpan.class)[0]));
        assertEquals("5-6", range(text, text.getSpans(0, text.length(), TextAppearanceSpan.class)[0]));
        assertEquals("9-11", range(text, text.getSpans(0, text.length(), AlignmentSpan.class)[0]));

        Spanned plain = MyVars.formatString(content, "Оддий матн");
        assertEquals("Оддий матн", plain.toString());
        // Text with no markers gets no spans of any kind.
        assertEquals(0, plain.getSpans(0, plain.length(), Object.class).length);
    }

    @Test
    public void lotinToKirillTransliterates() {
        assertEquals("Шаҳар чой", MyVars.lotinToKirill("shahar choy"));
        // An apostrophe after o or g gives Ў or Ғ; after another letter, as in ma'no, it gives ъ.
        assertEquals("Ўзбек тоғ ғоз", MyVars.lotinToKirill("O'zbek tog' g'oz"));
        assertEquals("Ер ёз юз ява", MyVars.lotinToKirill("yer yoz yuz yava"));
        // A word-initial e becomes Э, other e stays е, and the first letter of the result is
        // capitalised.
        assertEquals("Эрталаб янги эмас", MyVars.lotinToKirill("ertalab yangi emas"));
        assertEquals("Эрта", MyVars.lotinToKirill("Erta"));
        assertEquals("Шом ЧОЙ Ёз", MyVars.lotinToKirill("Shom CHOY Yoz"));
        assertEquals("GPS орқали", MyVars.lotinToKirill("GPS orqali"));
        assertEquals("Маъно", MyVars.lotinToKirill("ma'no"));
        assertEquals("", MyVars.lotinToKirill(""));
    }
}
