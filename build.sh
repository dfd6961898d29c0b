#!/bin/sh
set -e
npm install
rm -rf target
mvn -q dependency:copy-dependencies
cd target
M=../src/main
C=../node_modules/@capacitor/android/capacitor/src/main
mkdir aar res
for a in dependency/*.aar; do unzip -q $a -d aar/$(basename $a .aar); done
for r in $M/res $C/res aar/*/res; do aapt2 compile --dir $r -o res/$(echo $r | tr ./ _).zip; done
aapt2 link -o app.ap_ -I dependency/android-all-*.jar --manifest $M/AndroidManifest.xml -A $M/assets -A $C/assets --java gen \
  --extra-packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' $C/AndroidManifest.xml aar/*/AndroidManifest.xml | paste -sd:) res/*.zip
rm -r gen/calsalio
CP=.:$(ls aar/*/classes.jar dependency/*.jar | paste -sd:)
javac -d . -cp $CP $(find $M/java $C/java gen ../src/test -name '*.java')
mkdir -p com/android/tools
printf "android_merged_manifest=$M/AndroidManifest.xml\nandroid_resource_apk=app.ap_\n" > com/android/tools/test_config.properties
java -cp $CP org.junit.runner.JUnitCore calsalio.app.MainActivityTest
