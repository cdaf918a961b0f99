/*
 * Test runner launched as an application. It registers itself as the test harness before the
 * workbench starts, so the workbench calls runTests once it is up. The tests run through the JUnit
 * Platform inside testable.runTest. The workbench is then closed, which ends createAndRunWorkbench
 * and lets start return the exit code.
 */
package com.quavera.ide;

import static org.junit.platform.engine.discovery.DiscoverySelectors.selectClass;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.testing.ITestHarness;
import org.eclipse.ui.testing.TestableObject;
import org.junit.jupiter.engine.JupiterTestEngine;
import org.junit.platform.engine.DiscoverySelector;
import org.junit.platform.engine.TestExecutionResult;
import org.junit.platform.launcher.Launcher;
import org.junit.platform.launcher.TestExecutionListener;
import org.junit.platform.launcher.TestIdentifier;
import org.junit.platform.launcher.core.LauncherConfig;
import org.junit.platform.launcher.core.LauncherDiscoveryRequestBuilder;
import org.junit.platform.launcher.core.LauncherFactory;
import org.junit.platform.launcher.listeners.SummaryGeneratingListener;
import org.junit.platform.launcher.listeners.TestExecutionSummary;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.wiring.BundleWiring;

/**
 * Test application: runs the program's workbench with its own advisor and, once it is up, every
 * *IT class of this fragment on the UI thread; prints "N passed, N failed" and exits non-zero on a
 * failure.
 */
public class TestApplication implements IApplication, ITestHarness {
	/**
	 * Starts as true, so a run in which runJUnit never finishes still exits as failed.
	 */
	private boolean failed = true;

	public Object start(IApplicationContext context) {
		Display display = PlatformUI.createDisplay();
		try {
			PlatformUI.getTestableObject().setTestHarness(this);
			PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
		} finally {
			display.dispose();
		}
		// Exit code 1 marks a run with a failure, or with no passed test, for whatever launched
		// the application.
		return failed ? Integer.valueOf(1) : IApplication.EXIT_OK;
	}

	public void stop() {
	}

	public void runTests() {
		TestableObject testable = PlatformUI.getTestableObject();
		testable.testingStarting();
		try {
			testable.runTest(this::runJUnit);
		} finally {
			// The close runs in finally, so it happens even after a thrown test. It ends the
			// workbench loop; without it, start would never return.
			testable.runTest(() -> {
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
				PlatformUI.getWorkbench().close();
			});
		}
	}

	private void runJUnit() {
		Bundle host = FrameworkUtil.getBundle(ApplicationWorkbenchAdvisor.class);
		List<DiscoverySelector> selectors = new ArrayList<>();
		try {
			// Every class whose resource name ends in IT, anywhere under the host bundle's wiring,
			// is selected. A path such as com/quavera/ide/StartIT.class becomes the class name
			// com.quavera.ide.StartIT.
			for (String resource : host.adapt(BundleWiring.class).listResources("/", "*IT.class",
					BundleWiring.LISTRESOURCES_RECURSE))
				selectors.add(selectClass(host.loadClass(resource.replace(".class", "").replace('/', '.'))));
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		// JUnit resolves classes through the context class loader, so that loader is pointed at
		// the bundle's loader before the launcher is built.
		Thread.currentThread().setContextClassLoader(ApplicationWorkbenchAdvisor.class.getClassLoader());
		// Engine auto-registration is off, so Jupiter is the only engine this launcher uses.
		Launcher launcher = LauncherFactory.create(LauncherConfig.builder()
				.enableTestEngineAutoRegistration(false).addTestEngines(new JupiterTestEngine()).build());
		SummaryGeneratingListener summary = new SummaryGeneratingListener();
		TestExecutionListener progress = new TestExecutionListener() {
			public void executionFinished(TestIdentifier test, TestExecutionResult result) {
				if (test.isTest())
					System.out.println(result.getStatus() + " " + test.getUniqueId());
			}
		};
		launcher.execute(LauncherDiscoveryRequestBuilder.request().selectors(selectors).build(), summary, progress);
		TestExecutionSummary result = summary.getSummary();
		result.printFailuresTo(new PrintWriter(System.out, true), 30);
		long failures = result.getTotalFailureCount();
		// A run with no passed test also counts as failed, so finding no IT class cannot look like
		// success.
		failed = failures > 0 || result.getTestsSucceededCount() == 0;
		System.out.println(result.getTestsSucceededCount() + " passed, " + failures + " failed");
	}
}
