package dev.calnotia.chelaile.app.module.line.gray.messageboard;

/**
 * The message board opened when the gray switch is off (LineIntentHelper); the same screen.
 */
public class LineMessageBoardGrayActivity extends LineMessageBoardActivity {
}
