#!/bin/bash
# Maven puts no AAR on a class path: this unpacks the AARs that copy-dependencies left in
# target/aars (main/ and test/), puts their classes into target/classes (test-only ones into
# target/test-classes), and compiles the app's resources with theirs through Debian's aapt, which
# also writes R for the app and each library. Run by Maven at generate-sources.
set -e
t=target
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf $t/aar
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
pkgs=() res=()
for a in $t/aars/main/*.aar $t/aars/test/*.aar; do
  n=$(basename $a .aar) out=$t/classes
  case $a in */test/*) [ -f $t/aars/main/$n.aar ] && continue; out=$t/test-classes;; esac
  unzip -qo $a -d $t/aar/$n
  for j in $t/aar/$n/classes.jar $t/aar/$n/libs/*.jar; do
    [ -f $j ] && unzip -qo $j -d $out
  done
  if [ -s $t/aar/$n/R.txt ]; then
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aar/$n/AndroidManifest.xml))
    [ -d $t/aar/$n/res ] && res+=(-S $t/aar/$n/res)
  fi
done
rm -rf $t/classes/META-INF $t/test-classes/META-INF
extra=$(IFS=:; echo "${pkgs[*]}")
# R for the app and libraries, and the resources apk that Robolectric loads; that apk is only for
# the tests, so it also packs src/test/assets, which never ships with the app.
aapt package -f --auto-add-overlay -I $fw -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -m -J $t/generated-sources/r -F $t/fly-test-res.apk -A src/test/assets
cat > $t/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/fly-test-res.apk
android_custom_package=com.galvevan.fly
EOT
