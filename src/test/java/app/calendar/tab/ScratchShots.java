package app.calendar.tab;
public class ScratchShots {
    static void shot(android.view.View view, String name) {
        try {
        new java.io.File("/tmp/calshots").mkdirs();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("/tmp/calshots/" + name + ".png")) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        } catch (Exception e) { throw new RuntimeException(e); }
    }
}
