package com.RenbeBex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.engine.AboutUsMenu;
import android.view.ViewGroup;

import org.junit.Test;

/**
 * Checks navigation and content across the screens. It covers the MainMenu buttons and the
 * LogData, Symptoms and UsefulTip footers, the arrays handed to Graph_View, and the fixed texts of
 * the Symptoms, tips and help screens.
 */
public class ScreensTest extends AppTestCase {
	@Test
	public void mainMenuButtonsOpenTheirScreens() {
		MainMenu menu = start(MainMenu.class);
		// buttons and screens are parallel arrays; index i of one must open index i of the other.
		int[] buttons = { R.id.history, R.id.log, R.id.graph, R.id.symptoms, R.id.tips, R.id.mydetails, R.id.help,
				R.id.about };
		Class<?>[] screens = { History.class, LogData.class, MyGraph.class, Symptoms.class, UsefulTip.class,
				MyDetails1.class, Help1.class, AboutUsMenu.class };
		for (int i = 0; i < buttons.length; i++) {
			click(menu, buttons[i]);
			// nextIntent only reads the started intent, so no target screen is created; MainMenu
			// stays the one clicked.
			assertEquals(screens[i].getName(), nextIntent().getComponent().getClassName());
		}
	}

	@Test
	public void graphHoldsTheSavedReadingsInDateOrder() {
		saveReadings();
		click(start(MainMenu.class), R.id.graph);
		MyGraph graph = follow(MyGraph.class);
		// The Graph_View is expected as the first child of the first child of the content view.
		Graph_View view = (Graph_View) ((ViewGroup) ((ViewGroup) graph.findViewById(android.R.id.content))
				.getChildAt(0)).getChildAt(0);
		assertTrue(view.isShown());
		// The arrays follow date order, so the readings run 120, 130, 140, and dates show as
		// dd/MM.
		assertArrayEquals(new int[] { 120, 130, 140 }, view.sys);
		assertArrayEquals(new int[] { 80, 85, 95 }, view.dia);
		assertArrayEquals(new String[] { "31/12", "08/03", "09/03" }, view.date);
		assertArrayEquals(new String[] { "2023", "2024", "0" }, view.year);
	}

	@Test
	public void graphOpensFromEveryScreenThatOffersIt() {
		click(start(History.class), R.id.view_graph);
		next(MyGraph.class);
		// LogData is given the From extra that MainMenu would pass.
		click(start(LogData.class, new android.content.Intent(app, LogData.class).putExtra("From", "MainMenu")),
				R.id.graph);
		next(MyGraph.class);
	}

	@Test
	public void symptomsTipsAndHelpShowTheirTexts() {
		MainMenu menu = start(MainMenu.class);
		click(menu, R.id.symptoms);
		assertEquals("SYMPTOMS OF HIGH BLOOD PRESSURE ", text(follow(Symptoms.class), R.id.TextView01_sym));
		click(menu, R.id.tips);
		assertTrue(text(follow(UsefulTip.class), R.id.TextView01_useful).startsWith("1. Know your blood pressure"));
		click(menu, R.id.help);
		Help1 help = follow(Help1.class);
		assertEquals("LOG ENTRIES:", text(help, R.id.TextView01));
		assertEquals("Allows you to Edit your personal details.\n", text(help, R.id.TextView12));
	}

	@Test
	public void footersOfSymptomsAndTipsOpenTheirScreens() {
		for (Class<? extends Activity> type : new Class[] { Symptoms.class, UsefulTip.class }) {
			Activity screen = start(type);
			click(screen, R.id.new_entry);
			// The From extra names the source screen, spelled "UsefultTips" for the tips screen.
			assertEquals(type == Symptoms.class ? "Symptoms" : "UsefultTips",
					next(LogData.class).getStringExtra("From"));
			// Each footer click leads away, so each one starts a fresh screen.
			click(start(type), R.id.history);
			next(History.class);
			click(start(type), R.id.graph);
			next(MyGraph.class);
			click(start(type), R.id.my_details);
			next(MyDetails1.class);
		}
	}
}
