#!/bin/bash
# The start: builds the app and runs it in Robolectric (FlyLauncher), reading the page's and the
# user's lines from standard input.
set -e
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.galvevan.fly.FlyLauncher
